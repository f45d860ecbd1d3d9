package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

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
    // The owning page's document must be the wizard; 2 is its Next button.
    WizardDocument wizard = (WizardDocument)PrinterEnumerationCallback.getOwner(enumerationCallback).getOwner();
    wizard.getNavigator().pressButton(2);
  }  
}
