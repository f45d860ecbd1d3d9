/*
 * Fills a node just before it expands. The last component of the expanding path is taken as a
 * checkbox node and passed to the filtered tree's expandNode with a null second argument.
 * Collapsing does nothing.
 */
package com.pelvaro.ima.Ext.Widgets.tree;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

class LazyLoadExpandListener implements TreeWillExpandListener {
	private final FilteredTree filteredTree;

	LazyLoadExpandListener(FilteredTree filteredTree) {
		this.filteredTree=filteredTree;
	}

	public void treeWillExpand(TreeExpansionEvent event) {
		CheckboxTreeNode node=(CheckboxTreeNode)event.getPath().getLastPathComponent();
		ResourceTreeNode data=(ResourceTreeNode)node.getUserObject();
		filteredTree.expandNode(node, null);
	}

	public void treeWillCollapse(TreeExpansionEvent arg0) {
	}
}
