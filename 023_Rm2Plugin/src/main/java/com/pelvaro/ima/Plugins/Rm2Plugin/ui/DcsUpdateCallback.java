/*
 * Forwards the DCS reply requested by DcsHost.syncEnabled to the host's handleDcsReply and always
 * returns 0.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*
* Passes the DCS reply to the host.
*/
class DcsUpdateCallback implements Scorer {

    private final DcsHost host;

    DcsUpdateCallback(DcsHost pHost) {
        host = pHost;
    }

    public int compare(ImaEvent inMsg) {
        host.handleDcsReply(inMsg);
        return 0;
    }
}
