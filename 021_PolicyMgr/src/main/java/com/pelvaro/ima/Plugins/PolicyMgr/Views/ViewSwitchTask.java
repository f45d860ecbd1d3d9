package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;

/**
 * A worker class that switches the wizard to another page.  Must be 
 * run from the event thread.
 */
class ViewSwitchTask 
  implements Runnable
{
  private final PrinterEnumerationCallback enumerationCallback;

  ViewSwitchTask(PrinterEnumerationCallback enumerationCallback)
  {
    this.enumerationCallback = enumerationCallback;
  }
  
  /**
   * Switch the wizard's page.
   */
  public void run()
  {
    // The owning page's document must be the Wizard; page index 2 is fixed.
    Wizard wizard = (Wizard)PrinterEnumerationCallback.getOwner(enumerationCallback).getDocument();
    wizard.getPageSwitcher().showPage(2);
  }  
}
