/*
 * Passes each reply to the plugin's group-enumeration handler and returns that handler's result as
 * the score, keeping no state of its own.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class EnumerateGroupCallback implements Scorer {
    private final AdminMgrPlugin panel;

    EnumerateGroupCallback (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public int compare (ImaEvent reply) {
        return AdminMgrPlugin.accessEnumerateGroupReply (panel, reply);
    }
}
