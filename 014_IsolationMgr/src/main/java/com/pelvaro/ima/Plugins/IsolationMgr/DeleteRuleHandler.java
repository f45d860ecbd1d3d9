/*
 * Reads a farm reply with invokeRefD, given a zero HexId, and shows an error with the result when
 * it failed.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Reports a failed copy of an environment.
 */
class DeleteRuleHandler implements Scorer
{
   DeleteRuleHandler(IsolationMgrPlugin owner)
   {
   }

   public int compare(ImaEvent resp)
   {
      OperationResult result = IsolationMgrPlugin.getOperationsHandle().invokeRefD(resp, new HexId(0L));
      // The code is 0xC021000D; masked with 0xFFFF it selects the bundle text AIE_ERROR_13.
      if (result.isFailure())
         AieErrorReporter.reportErrorWithResult(-1071579123, result);
      return 0;
   }
}
