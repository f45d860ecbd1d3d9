/*
 * Reacts to a members tab's life cycle by switching the plugin's view mode and its view actions.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class MembersTabListener implements com.pelvaro.ima.Ext.Framework.callbacks.TabListener {
    private final AdminMgrPlugin panel;

    MembersTabListener (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public void tabCreated (String panelId, ResourceTreeNode dataItem) {
    }

    /**
     * Mode 3 is switched to mode 2, that view type selected and a details event fired for the
     * root; in every case both member subscribers are removed.
     */
    public void onTabSelected (String panelId, ResourceTreeNode dataItem) {
        if (panel.getActions ().getViewMode () == 3) {
            panel.getActions ().setViewMode ((short)2);

            panel.getActions ().selectViewType ((short)2);
            panel.fireDetailsEvent (AdminMgr.getRootObject (), AdminMgrPlugin.EVENT_DETAILS_ACTIVATED);
        }

        AdminMgr.removeSubscriber (AdminMgrPlugin.accessAddMembersListener (panel));
        AdminMgr.removeSubscriber (AdminMgrPlugin.accessRemoveMembersListener (panel));
    }

    public void onTabClosed (String panelId, ResourceTreeNode dataItem) {
        panel.getActions ().setViewEnabled (true);
        panel.getActions ().setViewItemsEnabled (true);
    }

    /**
     * Always allows closing, after selecting the tab's item when there is one and disabling the
     * view actions, which onTabClosed enables again.
     */
    public boolean canCloseTab (String panelId, ResourceTreeNode dataItem) {
        if (dataItem != null)
            panel.setSelectedObjects(new ResourceTreeNode[] { dataItem });
        panel.getActions ().setViewEnabled (false);
        panel.getActions ().setViewItemsEnabled (false);

        return true;
    }
}
