package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class FarmTree extends JTree
{
	private BaseView owner;

	private TypedTreeNode rootNode;

	public FarmTree(BaseView owner) {
		this.owner = owner;
		// There is no model until setModel is called. The root is hidden but its handles show, so
		// zones appear as top-level rows.
		setModel(null);
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new ZoneTreeCellRenderer());
	}

	/**
	 * Creates a tree model with a farm node as its root
	 * @return the tree model created
	 */
	private TreeModel createTreeModel() {
		TypedTreeNode farmNode = new TypedTreeNode("Farm", TypedTreeNode.TYPE_FARM);

		return new DefaultTreeModel(farmNode);
	}
}
