/*
 * Passes each reply to the plugin's static-group permissions handler and returns its result as the
 * score, keeping no state.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class StaticGroupPermissionsCallback implements Scorer {
    private final AdminMgrPlugin panel;

    StaticGroupPermissionsCallback (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public int compare (ImaEvent reply) {
        return panel.getStaticGroupPermissionsReply (reply);
    }
}
