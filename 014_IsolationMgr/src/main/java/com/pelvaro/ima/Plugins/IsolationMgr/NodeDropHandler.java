/*
 * Acts on the drop instead of only validating it: the dragged node is wrapped in a one-element
 * vector and moved at once into the destination through the owner, and true is always returned.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Vector;

// item drop handler: moves the node into the destination node
class NodeDropHandler implements DropValidator
{
   NodeDropHandler(IsolationMgrPlugin owner)
   {
      this.owner = owner;
   }

   public
   boolean canAccept(
ResourceTreeNode node, Object destination, int flavor)
   {
      Vector<ResourceTreeNode> nodes = new Vector<ResourceTreeNode>();
      nodes.add(node);
      owner.moveItemsTo(
         nodes,
         (ResourceTreeNode) destination);
      return true;
   }

   private final IsolationMgrPlugin owner;
}
