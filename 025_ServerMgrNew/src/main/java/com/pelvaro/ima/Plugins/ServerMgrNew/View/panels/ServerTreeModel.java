/*
 * Tree model whose leaf test looks at each node's user object instead of its child count.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.pelvaro.ima.Ext.MFServerSAL.ServerEntry;

class ServerTreeModel extends DefaultTreeModel
{
	private final VipRangePanel owner;
	ServerTreeModel(VipRangePanel vipRangePanel, TreeNode treeNode)
	{
		super(treeNode);
		owner = vipRangePanel;
	}

	// Nodes that hold a server entry are always leaves
	public boolean isLeaf(Object obj)
	{
		// This holds even if the node has children. Every other object, including a node with no
		// children, is reported as non-leaf, so the tree shows it as expandable.
		if(obj instanceof DefaultMutableTreeNode
			&& ((DefaultMutableTreeNode)obj).getUserObject() instanceof ServerEntry)
		{
			return true;
		} else
		{
			return false;
		}
	}
}
