package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.ProductFeaturePanel;

import java.awt.event.ActionEvent;

class MultiServerItem extends MenuActionItem {

    /**
     * When null, the action uses the whole current selection; when set, these servers are passed
     * instead.
     */
    public ResourceTreeNode[] selectedServers;

    ServerMgrPlugin owner;

    /**
     * Constructor
     * 
     * @param owner
     *            the plugin that owns this action
     * @param label
     *            the label for the new menu item
     */
    public MultiServerItem(ServerMgrPlugin owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        ResourceTreeNode[] servers;
        // The array is passed as is, so an empty selection reaches the panel unchanged.
        if (selectedServers == null)
            servers = AdminMgr.getSelectedObjects();
        else
            servers = selectedServers;

        ProductFeaturePanel.show(owner, servers);
    }
}
