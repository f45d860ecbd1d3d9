/*
 * A Scorer callback that handles the reply to a printer-enumeration request for an
 * AddPrinterCredentialsPage. compare() acts only while the page is marked as enumerating: it ends
 * the wait state, empties the page's printer list and decodes the reply into a fresh Vector. On
 * success it stores the printers and posts a ViewSwitchTask, which presses the wizard's Next
 * button. On failure it reports the error only when showErrors was set.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Vector;

import javax.swing.SwingUtilities;

class PrinterEnumerationCallback 
  implements Scorer
{
  private final AddPrinterCredentialsPage owner;
  private final boolean showErrors;

  PrinterEnumerationCallback(AddPrinterCredentialsPage owner, 
    boolean showErrors)
  {
    this.owner = owner;
    this.showErrors = showErrors;
  }

  /**
   * Returns the result code from decoding the reply, or 0 when the page is no longer enumerating.
   */
  public int compare(ImaEvent creds)
  {
		if (!AddPrinterCredentialsPage.isEnumerating(owner)) 
		{
	    return 0;
		}
		ImaContext.getService().setWaitCursor(false);
		// The flag is cleared before the enumeration runs, so a repeated call is ignored; the
		// wizard's buttons then follow the page again.
		AddPrinterCredentialsPage.setEnumerating(owner, false);
		AddPrinterCredentialsPage.refreshValidity(owner);
		// The old list is cleared first, so a failed reply leaves the page with no printers.
		AddPrinterCredentialsPage.setPrinters(owner, new Vector());
		 
    Vector printerList = new Vector();
    OperationResult result = 
      PolicyPlugin.dispatcher.EnumNetworkPrinters_R(creds, printerList);

    if (result.isSuccess())
    {
      AddPrinterCredentialsPage.setPrinters(owner, printerList);
      owner.setDirty(false);
      // The page switch is posted to the event thread instead of being run inline.
      SwingUtilities.invokeLater
        (
          new ViewSwitchTask(this)
        );
    }
    else if (showErrors)
    {
      //--- Use special invalid account dialog for that result code. 
      if (result.value == OperationResult.IMA_RESULT_INVALID_ACCOUNT)
      {
        // An invalid-account result gets its own message and title; every other failure code goes
        // to the generic error display.
        ImaContext.getService().showInfoIn
          (
            ImaContext.getService().getOwnerWindow(),
            PolicyPlugin.getBundleString("Invalid_Creds_Message"),
            PolicyPlugin.getBundleString("Invalid_Creds_Title"),
            0
          );
      }
      else
      {
        ImaContext.getService().setIntPropertyOn
          (
              ImaContext.getService().getOwnerWindow(), 
              PolicyPlugin.getBundleString("Error_Enumerating_Printers"), 
              result.value
          );
      }
    }
    return result.value;
  }

  /**
   * Accessor for the owning page.
   */
  static AddPrinterCredentialsPage getOwner(PrinterEnumerationCallback callback)
  {
    return callback.owner;
  }
}
