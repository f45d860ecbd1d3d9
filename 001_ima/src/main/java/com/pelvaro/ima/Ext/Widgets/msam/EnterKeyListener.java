/*
 * Key listener on both combo editors that turns the Enter key (code 10) into handle 16 for the
 * dialog's key handler.
 */
package com.pelvaro.ima.Ext.Widgets.msam;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter
{
  private final ZoneEditPanel panel;

  EnterKeyListener(ZoneEditPanel panel)
  {
    this.panel = panel;
  }

  public void keyPressed(KeyEvent e)
  {
    // Enter sends handle 16 to the dialog's key handler
    if (e.getKeyCode() == 10)
      ZoneEditPanel.getKeyHandler(this.panel).press(16);
  }
}
