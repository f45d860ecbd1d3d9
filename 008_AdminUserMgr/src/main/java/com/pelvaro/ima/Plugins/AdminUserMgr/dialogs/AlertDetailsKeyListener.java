/*
 * Turns Escape in an alert detail field into a press of 4 on the panel's notifier, then consumes
 * the key; events that are already consumed are skipped.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AlertDetailsKeyListener extends KeyAdapter
{
  private final AlertDetailsPanel panel;
  
  private AlertDetailsKeyListener(AlertDetailsPanel panel)
  {
    this.panel = panel;
  }
  
  public void keyPressed(KeyEvent evt)
  {
    if(evt.isConsumed()) return;
        
    if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
       // Inform the notifier that cancel is pressed
      AlertDetailsPanel.getNotifier(this.panel).press(4);
       
      // Consume the event now
      evt.consume();
    }
  }

  /**
   * The tag is ignored; callers pass null.
   */
  AlertDetailsKeyListener(AlertDetailsPanel panel, PrivateAccessTag tag)
  {
    this(panel);
  }
}
