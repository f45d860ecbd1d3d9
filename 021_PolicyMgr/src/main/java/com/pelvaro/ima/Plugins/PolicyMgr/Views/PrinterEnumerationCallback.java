package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.Credentials;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.core.CredentialsHandler;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Credentials handler that enumerates network printers on behalf of an AddPrinterCredentialsPage.
 */
class PrinterEnumerationCallback 
  implements CredentialsHandler
{
  private final AddPrinterCredentialsPage owner;
  private final boolean showErrors;

  PrinterEnumerationCallback(AddPrinterCredentialsPage owner, 
    boolean showErrors)
  {
    this.owner = owner;
    this.showErrors = showErrors;
  }

  public int handle(Credentials creds)
  {
		// Returns 0 without enumerating unless the owner has a request pending.
		if (!AddPrinterCredentialsPage.isEnumerationRequested(owner)) 
		{
	    return 0;
		}
		DialogService.getServices().setWaitCursor(false);
		owner.updateControls();
		// The flag is cleared before the enumeration runs, so a repeated call is ignored.
		AddPrinterCredentialsPage.setEnumerationRequested(owner, false);
		// The list is cleared first, so a failed enumeration leaves it empty.
		AddPrinterCredentialsPage.clearPrinterList(owner);
		 
    Vector printerList = new Vector();
    ImaResult result = 
      PolicyPlugin.dispatcher.EnumNetworkPrinters_R(creds, printerList);

    if (result.succeeded())
    {
      AddPrinterCredentialsPage.setPrinterList(owner, printerList);
      // A successful enumeration marks the page not dirty and moves the wizard on via the event
      // thread.
      owner.setDirty(false);
      SwingUtilities.invokeLater
        (
          new ViewSwitchTask(this)
        );
    }
    else if (showErrors)
    {
      //--- Use special invalid account dialog for that result code. 
      if (result.code == ImaResult.IMA_RESULT_INVALID_ACCOUNT)
      {
        // The invalid-account code gets its own message dialog instead of the generic error.
        DialogService.getServices().showMessage
          (
            DialogService.getServices().getMainWindow(),
            PolicyPlugin.getBundleString("Invalid_Creds_Message"),
            PolicyPlugin.getBundleString("Invalid_Creds_Title"),
            0
          );
      }
      else
      {
        DialogService.getServices().showError
          (
              DialogService.getServices().getMainWindow(), 
              PolicyPlugin.getBundleString("Error_Enumerating_Printers"), 
              result.code
          );
      }
    }
    // The result code goes back to the caller on success and on failure; errors are shown only
    // when showErrors is true.
    return result.code;
  }

  /**
   * Accessor for the owning page.
   */
  static AddPrinterCredentialsPage getOwner(PrinterEnumerationCallback callback)
  {
    return callback.owner;
  }
}
