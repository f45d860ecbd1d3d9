package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResponse;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.callbacks.ResponseHandler;

class DeleteResultHandler implements ResponseHandler
{
   DeleteResultHandler(IsolationMgrPlugin owner)
   {
      this.owner = owner;
   }

   public
   int handleResponse(ImaResponse resp)
   {
      ImaResult result = IsolationMgrPlugin.getOperationsHandle().getResult(resp);
      // Every failing response is reported, unlike the one-shot variant. A denied delete gets its
      // own message code; any other failure gets the general one.
      if(result.isFailure())
      {
         AieErrorReporter.reportErrorWithResult(
            (result.code == ImaResult.IMA_RESULT_NODE_DELETE_DENIED) ?
               -1071579118 :
               -1071579135,
            result);
      }

      return 0;
   }

   private final IsolationMgrPlugin owner;
}
