package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.EnumerationRequest;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

/**
 * A worker class that executes an enumeration of printers on a server.
 */
class EnumeratePrintersTask
  extends com.pelvaro.ima.Ext.Framework.core.BackgroundTask
{
  private final ResourceTreeNode query;
  private final com.pelvaro.ima.Ext.Framework.core.CredentialsHandler callback;
  private final com.pelvaro.ima.Ext.Framework.Tools.RequestTracker resultListener;
  private final NetworkPrinterAddView owner;

  EnumeratePrintersTask(NetworkPrinterAddView owner, ResourceTreeNode query, 
    com.pelvaro.ima.Ext.Framework.core.CredentialsHandler callback, 
    com.pelvaro.ima.Ext.Framework.Tools.RequestTracker resultListener)
  {
    this.owner = owner;
    this.query = query;
    this.callback = callback;
    this.resultListener = resultListener;
  }
  
  /**
   * Carry out the task of enumerating printers on the server
   */
  public void execute() 
  {
    // The owner is marked busy here, and the mark is cleared in finished().
    NetworkPrinterAddView.setBusyFor(owner, true);
       
    EnumerationRequest enumResult = 
      PolicyPlugin.dispatcher.enumeratePrinters
      (
        NetworkPrinterAddView.getPrinterSource(owner), 
        query.getResource(), 
        callback
      );
   
    // The request is registered with resultListener before waiting, so it is tracked while
    // pending.
    resultListener.add(enumResult);

    // This task waits here until the enumeration result arrives.
    ImaResult result =
      new ImaResult(PolicyPlugin.dispatcher.waitForResult(enumResult));

    if (result.failed())
    {
      // Only failed requests are removed from the tracker; a successful one stays registered.
      resultListener.remove(enumResult);

      DialogService.getServices().showError
        (
          DialogService.getServices().getMainWindow(), 
          PolicyPlugin.getBundleString
            (
              "Error_Enumerating_Printers"
            ), 
            result.code
        );      
    }
  }

  /**
   * Clears the busy state set in execute().
   */
  public void finished() 
  {
    NetworkPrinterAddView.setBusyFor(owner, false);
  }
}
