/*
 * Decodes a primary-master reply into an FMS id and updates FmsMonitor's shared static state.
 * Listeners are told only when the id differs from the stored one, and a failed reply records
 * fmsFailed. A callback made for a startup query also clears the primary pending bit, which can
 * complete the monitor's startup.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class PrimaryFmsQueryCallback
 implements Scorer {

    private final boolean wanted;

    final boolean dcsWanted;

    private final FmsMonitor monitor;

    PrimaryFmsQueryCallback(FmsMonitor pMonitor,
                            boolean pWanted) {
        monitor = pMonitor;
        dcsWanted = wanted = pWanted;
    }

    /**
     * The bit is cleared after both branches, so a failure recorded here already shows when
     * clearFlag computes primaryActive; the reply's result value is returned.
     */
    public int compare(ImaEvent inMsg) {
        IntValue dcsMachine = new IntValue();
        IntValue fmsMachine = new IntValue();
        OperationResult rc = monitor.fmsClient.QueryPrimaryMaster_R(inMsg,
                                                                       dcsMachine,
                                                                       fmsMachine);
        if (rc.isSuccess()) {
            if (FmsMonitor.primaryFms != fmsMachine.value) {
                FmsMonitor.primaryFms = fmsMachine.value;
                monitor.notifyListenersPrimaryFmsChanged();
            }
        } else {
            if (FmsMonitor.primaryQueried) {
                FmsMonitor.onPollTick();
            }
            // Assume that we can't run without a primary FMS
            FmsMonitor.fmsFailed = true;
        }
        if (dcsWanted) {
            monitor.clearFlag(FmsMonitor.getPrimaryFlag());
        }
        return rc.value;
    }
}
