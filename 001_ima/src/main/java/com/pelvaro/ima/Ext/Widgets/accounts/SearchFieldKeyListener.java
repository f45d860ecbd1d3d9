package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The key listener of the search field of the {@link NameCheckPanel}.
 */
class SearchFieldKeyListener extends KeyAdapter {
  
  
  private final NameCheckPanel panel;
  
  
  /**
   * Builds a new instance of this class.
   * @param panel The panel to handle input for.
   */
  SearchFieldKeyListener(NameCheckPanel panel) {
    this.panel = panel;
  }
  
  
  /* (non-Javadoc)
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // Enter is consumed before the check so the field's own Enter handling does not also run;
      // other keys pass through.
      e.consume();
      NameCheckPanel.checkNamesFor(panel, true);
    }  
  }
}
