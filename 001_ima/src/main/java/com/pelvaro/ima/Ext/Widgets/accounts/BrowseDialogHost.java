package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;

/**
 * The dialog host of the browse dialog.
 */
class BrowseDialogHost implements UserListListener {
  
  
  private final BrowseDialog dialog;
  
  
  /**
   * Builds a new instance of this class.
   * @param dialog The dialog to listen to.
   */
  BrowseDialogHost(BrowseDialog dialog) {
    this.dialog = dialog;
  }
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Framework.callbacks.UserListListener#setUserListVisible(boolean)
   */
  public void setUserListVisible(boolean visible) {
    // Enables statuses 16 and 4, the ones BrowseActionHandler acts on, only while the user list is
    // visible.
    BrowseDialog.getActionHandler(dialog).setButtonsEnabled(16 | 4, visible);
  }

  
  /**
   * Changes to the user list need no handling here.
   */
  public void UserListChanged(int action) {
  }
}
