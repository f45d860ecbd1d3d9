/*
 * Response callback for a batch of deletes that shows at most one error dialog, however many
 * responses fail. Each response is still decoded through the operations handle.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

// reports only the first failed delete
class OneShotDeleteHandler implements Scorer
{
   OneShotDeleteHandler(IsolationMgrPlugin owner)
   {
      this.owner = owner;
      // The flag never resets, so a fresh instance is needed for each batch, or later batches
      // report nothing.
      handled = false;
   }

   public
   int compare(ImaEvent resp)
   {
      OperationResult result = IsolationMgrPlugin.getOperationsHandle().invokeBare(resp)
;
      if(!handled && result.isFailure())
      {
         // A denied delete gets its own code and other failures a general one, as in
         // DeleteResultHandler.
         AieErrorReporter.reportErrorWithResult(
            (result.value == OperationResult.IMA_RESULT_NODE_DELETE_DENIED) ?
               -1071579118 :
               -1071579135,
            result);
         // Setting the flag stops reports for later failures; for example, if three of five
         // responses fail, only the first failure shown is reported.
         handled = true;
      }

      return 0;
   }

   private final IsolationMgrPlugin owner;
   private boolean handled;
}
