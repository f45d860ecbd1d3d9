/*
 * Shows a checkbox tree whose hidden root holds a placeholder CheckboxItem. addItem appends nodes
 * under that root, run calls the tree's checkAll after the superclass run, and checkbox listeners
 * are handed straight to the CheckboxTree.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.Widgets.tree.CheckboxStateListener;

public class SimpleTreePanel extends TreePanel {

	public SimpleTreePanel(CheckboxTreeDelegateModel model) {
		super(model);
	}

	protected void createTree() {
		root = new CheckboxTreeItemNode(new CheckboxItem("","Root",null));
		treeModel = new DefaultTreeModel(root);
		tree = new CheckboxTree(treeModel, model);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeCheckboxSelectionHandler(this));

	}

	/**
	 * add an item to the view.
	 *
	 *@param item object
	 *@param state of item
	 */
	public void addItem(Object item, short state) {
		// Accepts only CheckboxTreeItemNode items with state 0, appending each as the root's last
		// child, and ignores anything else; reload then rebuilds the whole view.
		if(item instanceof CheckboxTreeItemNode && state==0) {
			CheckboxTreeItemNode node = (CheckboxTreeItemNode)item;
			treeModel.insertNodeInto(node, root, root.getChildCount());
			treeModel.reload();
			tree.repaint();
		}
	}

	public void run() {
		super.run();
		((CheckboxTree)tree).checkAll();
	}

	/**
	 * Needs a selected row, because getSelectionPath returns null when there is none; the result
	 * is the user object of the selected node.
	 */
	public CheckboxItem getSelectedItem() {
		return (CheckboxItem)((CheckboxTreeItemNode)tree.getSelectionPath().getLastPathComponent()).getUserObject();
	}

	protected void addEntry(CheckboxStateListener listener) {
		((CheckboxTree)tree).addCheckboxListener(listener);
	}

	protected void removeEntry(CheckboxStateListener listener) {
		((CheckboxTree)tree).removeCheckboxListener(listener);
	}

}
