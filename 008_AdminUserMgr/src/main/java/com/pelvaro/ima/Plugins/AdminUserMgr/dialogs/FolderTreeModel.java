package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/** 
 * Tree model that decides leaf status from the type of each node's object.
 */
class FolderTreeModel extends DefaultTreeModel {
	private final PermissionsPanel2 owner;
    /**
     * Constructor
     * @param root  The root node
     */
    FolderTreeModel(PermissionsPanel2 owner, TreeNode root) {
        super(root);
		this.owner = owner;
    }

    /**
     *  Nodes whose object is of type 23, 25, 545 or 294 are not leaves;
     *  every other node is treated as a leaf.
     */
    public boolean isLeaf(Object node) {
    	// Nodes that are not DefaultMutableTreeNode, and nodes with no user object, count as
    	// leaves. Any user object must be an AdminObjectTasks, or the cast throws.
    	if(!(node instanceof DefaultMutableTreeNode)) return true;
    	DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
    	AdminObjectTasks tasks = (AdminObjectTasks)treeNode.getUserObject();
        if(tasks == null) return true;
        // The admin object must be non-null for every node that has tasks.
        ResourceTreeNode context = tasks.getAdminObject();
        if(context.getType()==23 ||
		    context.getType()==25 ||
			context.getType()==545 ||
			context.getType()==294)	
                return false;
        else return true;
    }
}
