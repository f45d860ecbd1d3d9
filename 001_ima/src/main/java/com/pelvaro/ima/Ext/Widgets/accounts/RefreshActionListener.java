package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its {@link UserPickerPanel}.
 */
class RefreshActionListener implements ActionListener {
  
  
  private final UserPickerPanel owner;
  
  
  /**
   * Builds a new instance of this class.
   * @param owner The owner of this listener.
   */
  RefreshActionListener(UserPickerPanel owner) {
    this.owner = owner;
  }

  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // Any action event, whatever its command, opens the owner's add dialog.
    owner.showAddDialog();
  }
}
