/*
 * Refreshes the filtered tree when an admin object changes. It looks up the tree node for the
 * changed resource in the tree's node index, adds that node's children under the filter it was
 * built with, and reloads the tree. The action code is not consulted.
 */
package com.pelvaro.ima.Ext.Widgets.tree;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class AdminObjectChangeListener implements AdminObjectListener {
    private final FilteredTree filteredTree;
    private final short[] filter;

    AdminObjectChangeListener(FilteredTree filteredTree, short[] filter) {
        this.filteredTree=filteredTree;
        this.filter=filter;
    }

    public void OnAdminObjectChange(ResourceTreeNode node, int action) {
        CheckboxTreeNode tnode=(CheckboxTreeNode)FilteredTree.getNodeIndex(filteredTree).get(node);
        FilteredTree.addChildrenOf(filteredTree, tnode, filter);
        filteredTree.reloadTree();
    }
}
