package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;

/**
 * Receives the pressing of the ENTER key once the user decides to add 
 * the selection in the available list.
 */
class EnterKeyListener2 extends KeyAdapter {

  
  private final AvailableAccountsPanel panel;
  
  
  /**
   * Builds a new instance of this class.
   * @param panel The panel to respond to.
   */
  EnterKeyListener2(AvailableAccountsPanel panel) {
    this.panel = panel;
  }
  
  
  /* (non-Javadoc)
   * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
   */
  public void keyPressed(KeyEvent e) {
    // Ignore all keys except the enter key
    if (e.getKeyCode() != KeyEvent.VK_ENTER) {
      return;
    }
    
    final Object item =  panel.availableList.getSelectedValue();
    
    // Ignore domain nodes
    if (item instanceof DomainNode) {
      // Domain nodes are not added. A null selection is not a DomainNode, so it still triggers 16.
      return;
    }
    
    // Broadcast the knowledge to the outside world
    panel.inputBinding.press(16);
    // The event is consumed only when it triggered, so domain-node Enter reaches the list's own
    // handling.
    e.consume();
  }
}
