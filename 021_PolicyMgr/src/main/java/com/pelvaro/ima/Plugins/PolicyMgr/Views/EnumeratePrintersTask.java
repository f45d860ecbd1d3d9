package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

/**
 * A worker class that executes an enumeration of printers on a server.
 */
class EnumeratePrintersTask
  extends com.pelvaro.ima.Ext.Framework.callbacks.StateAction
{
  private final ResourceTreeNode query;
  private final com.pelvaro.ima.Ext.Framework.callbacks.Scorer callback;
  private final com.pelvaro.ima.Ext.Framework.Tools.ProgressMonitor resultListener;
  private final NetworkPrinterAddView owner;

  EnumeratePrintersTask(NetworkPrinterAddView owner, ResourceTreeNode query, 
    com.pelvaro.ima.Ext.Framework.callbacks.Scorer callback, 
    com.pelvaro.ima.Ext.Framework.Tools.ProgressMonitor resultListener)
  {
    this.owner = owner;
    this.query = query;
    this.callback = callback;
    this.resultListener = resultListener;
  }
  
  /**
   * Carry out the task of enumerating printers on the server
   */
  public void onStart() 
  {
    // The owner is marked busy here, and the mark is cleared in onStop().
    NetworkPrinterAddView.setBusyFor(owner, true);
       
    ImaEvent2 enumResult = 
      PolicyPlugin.dispatcher.buildEnumNetworkPrintersRequest
      (
        NetworkPrinterAddView.getPrinterSource(owner), 
        query.getResource(), 
        callback
      );
   
    // The request is registered with resultListener before waiting, so it is tracked while
    // pending.
    resultListener.addListener(enumResult);
    ((PrinterEnumCallback) callback).sent = enumResult;

    // The progress monitor waits for the reply after this method returns; the reply handler
    // removes the request from it.
    OperationResult result =
      new OperationResult(PolicyPlugin.dispatcher.sendMessage(enumResult));

    if (result.isFailure())
    {
      // A request that could not be sent is removed here; a sent one stays registered until
      // its reply arrives.
      resultListener.removeListener(enumResult);

      ImaContext.getService().setIntPropertyOn
        (
          ImaContext.getService().getOwnerWindow(), 
          PolicyPlugin.getBundleString
            (
              "Error_Enumerating_Printers"
            ), 
            result.value
        );      
    }
  }

  /**
   * Clears the busy state set in onStart().
   */
  public void onStop() 
  {
    NetworkPrinterAddView.setBusyFor(owner, false);
  }
}
