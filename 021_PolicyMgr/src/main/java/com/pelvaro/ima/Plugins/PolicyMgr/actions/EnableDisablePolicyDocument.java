/*
 * Sets one policy's enabled flag through the policy service and reloads the policy list
 * afterwards. The constructor binds the service reply to SetPolicyEnabledCompleted by name.
 * execute opens a labelled busy count, and the reply handler closes it before reporting any
 * failure.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

/**
 * Turns one policy on or off. execute sends the request; the policy list reloads once the farm
 * has answered.
 */
public class EnableDisablePolicyDocument extends PolicyEditor
{
   private static final String setEnabledLabel = "Set Policy Enabled";
   private final boolean enabled;

   public EnableDisablePolicyDocument(ResourceTreeNode item, PolicyListDocument2 policies, boolean enabled)
   {
      super(item, policies, true);
      this.enabled = enabled;
      createMapping(67, (short) 11, "SetPolicyEnabledCompleted");
   }

   public void execute()
   {
      // The same label is decremented in SetPolicyEnabledCompleted, so each execute call should be
      // met by exactly one reply.
      increment(setEnabledLabel);
      getPolicyService().setPolicyObjectEnabled(this, getPolicyId(), enabled);
   }

   public Object SetPolicyEnabledCompleted(ImaEvent result)
   {
      OperationResult res = getPolicyService().SetPolicyObjectEnabled_R(result);
      decrement(setEnabledLabel);
      if (res.isFailure())
         PolicyPlugin.sendMessage(ResultCodes.CODE_5, res.value, "Policy_Could_Not_Set_Properties");
      // This runs on failure as well, so the list reloads whether or not the change took effect.
      getPolicyStore().refresh();
      return null;
   }

   public String toString()
   {
      return "EnableDisablePolicyDocument";
   }
}
