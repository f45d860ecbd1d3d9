package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The double click listener.
 */
class DoubleClickListener extends MouseAdapter {
  
  
  private final AccountPanel panel;
  
  
  /**
   * Builds a new instance of this listener.
   * @param panel The panel to listen to.
   */
  DoubleClickListener(AccountPanel panel) {
    this.panel = panel;
  }

  
  /* (non-Javadoc)
   * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent e) {
    // Check for double click
    if (e.getClickCount() == 2) {
      // Only a count of exactly two removes; a quick third click reports a count of 3 and removes
      // nothing more.
      panel.removeSelectedConfigured();
    } 
  }
}
