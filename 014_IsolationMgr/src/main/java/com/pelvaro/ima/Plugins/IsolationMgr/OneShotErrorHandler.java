/*
 * Response callback that decodes every response but reports only the first failure, always with
 * the same error code, whatever kind of failure it is.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

// reports only the first failure it receives
class OneShotErrorHandler implements Scorer
{
   OneShotErrorHandler(IsolationMgrPlugin owner)
   {
      this.owner = owner;
      // The flag is only ever set and never cleared, so each instance reports once in its
      // lifetime; reuse one instance per request batch at most.
      handled = false;
   }

   public
   int compare(ImaEvent resp)
   {
      OperationResult result = IsolationMgrPlugin.getOperationsHandle().invokeBare(resp)
;
      if(!handled && result.isFailure())
      {
         AieErrorReporter.reportErrorWithResult(-1071579124, result);
         handled = true;
      }

      return 0;
   }

   private final IsolationMgrPlugin owner;
   private boolean handled;
}
