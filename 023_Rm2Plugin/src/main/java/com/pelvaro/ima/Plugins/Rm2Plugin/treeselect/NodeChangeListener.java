/*
 * Reacts to any admin object change by rebuilding the owning panel's tree, laying it out again and
 * notifying its refresh listeners, in that order; the panel registers it when part of its
 * hierarchy still has to load.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class NodeChangeListener implements AdminObjectListener {
    private final TreeSelectorPanel selector;

    NodeChangeListener(TreeSelectorPanel treeSelectorPanel) {
        this.selector = treeSelectorPanel;
    }

    @Override // com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener
    public void OnAdminObjectChange(ResourceTreeNode node, int change) {
        TreeSelectorPanel.rebuildTree(this.selector);
        TreeSelectorPanel.refreshLayout(this.selector);
        TreeSelectorPanel.fireListeners(this.selector);
    }
}
