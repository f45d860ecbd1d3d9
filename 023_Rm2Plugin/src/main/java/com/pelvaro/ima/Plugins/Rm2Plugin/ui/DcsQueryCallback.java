/*
 * Receives the reply to the zone request sent by DcsHost.serviceStarted and writes DcsHost's
 * static flags directly; on flag value 1 it fetches the DCS with a DcsRefreshCallback, which
 * reaches the host through getHost.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*
* Handles the capability reply. When the capability is present the DCS
* is requested; otherwise the DCS is disabled.
*/
class DcsQueryCallback implements Scorer {

    private final DcsHost host;

    DcsQueryCallback(DcsHost pHost) {
        host = pHost;
    }

    /**
     * dcsRequested ends true unless the flag is 1 and the DCS request fails to send; replies after
     * serviceStopped change nothing.
     */
    public int compare(ImaEvent inMsg) {
        if (DcsHost.dcsStopped) {
            return 0;
        } else {
            int rc = FeatureFlags.toFlagValue(inMsg);
            if (rc == 1) {
                DcsHost.dcsEnabled = true;
                if (host.dcsClient.getDcs(new DcsRefreshCallback(this)).isSuccess()) {
                    DcsHost.dcsRequested = true;
                }
            } else {
                DcsHost.dcsEnabled = false;
                DcsHost.dcsRequested = true;
            }
        }
        return 0;
    }

    static DcsHost getHost(DcsQueryCallback pCb) {
        return pCb.host;
    }
}
