/*
 * Reads a farm reply with invokeBareC and shows an error with the result when it failed.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Reports a failed rename of an environment.
 */
class AddRuleHandler implements Scorer
{
   AddRuleHandler(IsolationMgrPlugin owner)
   {
   }

   public int compare(ImaEvent resp)
   {
      OperationResult result = IsolationMgrPlugin.getOperationsHandle().invokeBareC(resp);
      // The code is 0xC0210002, so the message text is the bundle's AIE_ERROR_2.
      if (result.isFailure())
         AieErrorReporter.reportErrorWithResult(-1071579134, result);
      return 0;
   }
}
