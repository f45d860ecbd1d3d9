/*
 * Response callback for delete requests: it decodes each response through the plugin's operations
 * handle and reports every failure.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class DeleteResultHandler implements Scorer
{
   DeleteResultHandler(IsolationMgrPlugin owner)
   {
      this.owner = owner;
   }

   public
   int compare(ImaEvent resp)
   {
      OperationResult result = IsolationMgrPlugin.getOperationsHandle().invokeBare(resp)
;
      if(result.isFailure())
      {
         // A denied delete is reported with its own code and any other failure with a general one.
         // Because there is no flag, each failing response in a batch is reported separately.
         AieErrorReporter.reportErrorWithResult(
            (result.value == OperationResult.IMA_RESULT_NODE_DELETE_DENIED) ?
               -1071579118 :
               -1071579135,
            result);
      }

      return 0;
   }

   private final IsolationMgrPlugin owner;
}
