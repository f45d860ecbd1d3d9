package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ItemRefreshListener reloads the tree node of a changed object and 
 * repaints the task tree.
 */
class ItemRefreshListener extends UsageCounter {
  private final PermissionsPanel2 owner;

  /** 
   * Constructor.
   * @param  owner  The PermissionsPanel2 instance
   */
  ItemRefreshListener(PermissionsPanel2 owner) {
	this.owner = owner; 
  }

  /**
   * Reloads the node of the changed object, if it is shown, and repaints the task tree
   */
  public void onObjectChanged(ResourceTreeNode object) {
    // Objects that have no node in the map are not shown in the tree. For them, only the repaint
    // happens.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)PermissionsPanel2.getNodeMap(owner).get(object);
    if(node != null) {
        // Runs in this order: reload the node's children, recheck the whole document, then reload
        // this node's permissions.
        owner.populateChildren(node, true);
        ((PermissionsDocument)owner.getOwner()).checkAll(null);
        owner.loadPermissions(node,true);
    }
    // The task tree is repainted even when the object had no node.
    PermissionsPanel2.getTaskTree(owner).repaint();
  }
}
