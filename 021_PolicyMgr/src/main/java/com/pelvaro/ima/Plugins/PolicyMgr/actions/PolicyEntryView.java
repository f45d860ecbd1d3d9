package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.policy.Policy;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyTableRow;

/**
 * Table row backed by a Policy held here. It is built with no container, and getPolicyInfo returns
 * that policy.
 */
class PolicyEntryView extends PolicyTableRow
{

   public PolicyEntryView(Policy policyData)
   {
      super(policyData.getId(),null);
      this.policyData = policyData;
   }

   protected Policy policyData;

   protected Policy getPolicyInfo()
   {
      return policyData;
   }

}
