package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * A binding between a keyboard mask object and a selection
 * in the browse dialog.
 */
class BrowseActionHandler extends InputBinding {
  
  
  private final BrowseDialog dialog;
  
  
  /**
   * Builds a new instance of this class.
   * @param dialog The back dialog.
   * @param actionMask The key mask.
   */
  BrowseActionHandler(BrowseDialog dialog, int actionMask) {
    // The mask comes from BrowseDialog as 20, which is 16 | 4.
    super(actionMask);
    this.dialog = dialog;
  }

  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding#matches(int)
   */
  public boolean matches(int status) {
    
    // Set the result code
    BrowseDialog.setResult(dialog, status);
    
    // Respond to the event
    switch (status) {
      // Every status is first stored as the dialog result. Status 4 only deactivates the panel; 16
      // closes it first. Any status returns true.
      case 4: {
        BrowseDialog.getPickerPanel(dialog).setActive2(false);
        break;
      }
      
      case 16: {
        BrowseDialog.getPickerPanel(dialog).tryClose();
        BrowseDialog.getPickerPanel(dialog).setActive2(false);
        break;
      }
    }
    
    return true;
  }    
}
