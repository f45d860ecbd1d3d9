/*
 * A policy table row built from policy details, which it keeps and returns through getPolicyInfo.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyTableRow;

class PolicyEntryView extends PolicyTableRow
{

   public PolicyEntryView(PolicyBaseDetails policyData)
   {
      // The row is keyed by the policy's object ID and given no owning document.
      super(policyData.getPolicyObject(),null);
      this.policyData = policyData;
   }

   protected PolicyBaseDetails policyData;

   protected PolicyBaseDetails getPolicyInfo()
   {
      return policyData;
   }

}
