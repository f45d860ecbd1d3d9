package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.AdminMgrSAL.HierarchyLoadListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Load callback that refreshes the selector panel once a requested node has changed.
 */
class NodeChangeListener extends HierarchyLoadListener {
    private final TreeSelectorPanel selector;

    NodeChangeListener(TreeSelectorPanel treeSelectorPanel) {
        this.selector = treeSelectorPanel;
    }

    @Override // com.pelvaro.ima.Ext.AdminMgrSAL.HierarchyLoadListener
    public void onNodeChanged(ResourceTreeNode node) {
        // The order matters: the tree is rebuilt first, so the relayout and the refresh listeners
        // see the new tree.
        TreeSelectorPanel.rebuildTree(this.selector);
        TreeSelectorPanel.refreshLayout(this.selector);
        TreeSelectorPanel.fireListeners(this.selector);
    }
}
