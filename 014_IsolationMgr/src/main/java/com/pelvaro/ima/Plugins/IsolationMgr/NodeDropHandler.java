package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.DnD.DropHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;

import java.util.Vector;

// item drop handler: moves the node into the destination node
class NodeDropHandler implements DropHandler
{
   NodeDropHandler(IsolationMgrPlugin owner)
   {
      this.owner = owner;
   }

   public
   boolean handleDrop(TreeNode node, Object destination, int flavor)
   {
      Vector<TreeNode> nodes = new Vector<TreeNode>();
      nodes.add(node);
      owner.moveItemsTo(
         nodes,
         (TreeNode) destination);
      return true;
   }

   private final IsolationMgrPlugin owner;
}
