package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

import java.util.Vector;

/**
 * Moves one or more policies to a new priority. execute sends the ids of the items in their
 * order; the policy list reloads once the farm has answered.
 */
public class ChangePolicyPriorityDocument extends PolicyEditor
{
   private final Vector items;
   private final int newPriority;

   public ChangePolicyPriorityDocument(Vector items, PolicyListDocument2 policies, int newPriority)
   {
      super(null, policies, true);
      this.items = items;
      this.newPriority = newPriority;
      registerCallbacks();
   }

   public void execute()
   {
      Vector ids = new Vector(items.size());
      for (int i = 0; i < items.size(); i++)
         ids.add(((ResourceTreeNode) items.elementAt(i)).getTypeValue());
      sendSetPolicyPriority(ids, newPriority);
   }

   protected void SetPolicyPriorityCompleted(OperationResult res)
   {
      if (res.isFailure())
         PolicyPlugin.sendMessage(ResultCodes.CODE_5, res.value, "Policy_Could_Not_Set_Properties");
      getPolicyStore().refresh();
   }

   public String toString()
   {
      return "ChangePolicyPriorityDocument";
   }
}
