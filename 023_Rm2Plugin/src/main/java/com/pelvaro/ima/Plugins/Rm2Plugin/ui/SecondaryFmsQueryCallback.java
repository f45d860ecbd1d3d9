/*
 * Decodes a secondary-master reply into an FMS id and stores it in FmsMonitor's static state,
 * notifying listeners only when the id changes. A failed reply sets fmsFailed, which makes the
 * monitor report the primary as inactive once startup completes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class SecondaryFmsQueryCallback
 implements Scorer {

    private final boolean wanted;

    /**
     * Copied from the constructor argument; it decides whether compare clears the secondary
     * pending bit.
     */
    boolean secondaryWanted;

    private final FmsMonitor monitor;

    SecondaryFmsQueryCallback(FmsMonitor pMonitor,
                              boolean pWanted) {
        this.monitor = pMonitor;
        wanted = pWanted;
        secondaryWanted = wanted;
    }

    /**
     * Example: with stored id 4, a reply of 4 notifies nobody, while a reply of 9 is stored and
     * every listener gets 9. The bit is cleared last, so a failure recorded above already counts
     * if this completes startup.
     */
    public int compare(ImaEvent inMsg) {
        IntValue dcsMachine = new IntValue();
        IntValue fmsMachine = new IntValue();
        OperationResult rc = monitor.fmsClient.QuerySecondaryMaster_R(inMsg,
                                                                         dcsMachine,
                                                                         fmsMachine);
        if (rc.isSuccess()) {
            if (FmsMonitor.secondaryFms != fmsMachine.value) {
                FmsMonitor.secondaryFms = fmsMachine.value;
                monitor.notifyListenersSecondaryFmsChanged();
            }
        }
        else {
            // Make it clear that we're not going to manage to get a secondary FMS.
            FmsMonitor.fmsFailed = true;
        }
        if (secondaryWanted) {
            monitor.clearFlag(FmsMonitor.getSecondaryFlag());
        }
        return rc.value;
    }
}
