/*
 * Drop callback whose parameters are ordered target first: the dropped object, uncast, goes into a
 * raw one-element vector that is moved into the target, and true is always returned.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Vector;

class ObjectDropHandler implements DropValidator
{
   ObjectDropHandler(IsolationMgrPlugin owner)
   {
      this.owner = owner;
   }

   public
   boolean canAccept(
ResourceTreeNode target, Object droppedObject, int flavor)
   {
      Vector nodes = new Vector();
      nodes.add(droppedObject);
      owner.moveItemsTo(
         nodes,
         target);
      return true;
   }

   private final IsolationMgrPlugin owner;
}
