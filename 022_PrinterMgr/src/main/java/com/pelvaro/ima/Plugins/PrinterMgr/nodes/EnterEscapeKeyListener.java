/*
 * Turns a released Enter or Escape key into an ok or cancel action event for the given listener,
 * carrying the source component and the modifiers. Other keys are ignored.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public final class EnterEscapeKeyListener extends KeyAdapter {

   private ActionListener listener;
   private int pressedKey = -1;

   public EnterEscapeKeyListener(ActionListener listener) {
      this.listener = listener;
   }

   public void keyPressed(KeyEvent e) {
      pressedKey = e.getKeyCode();
   }

   public void keyReleased(KeyEvent e) {
      int lastKey = pressedKey;
      // The stored key is cleared first, so a release with no matching press in this component,
      // such as a key pressed elsewhere before focus arrived, fires nothing.
      pressedKey = -1;
   
      // Only react when the released key is the one that was pressed.
      if (lastKey != e.getKeyCode())
         return;
   
      switch(e.getKeyCode()) {
      case KeyEvent.VK_ENTER:
         listener.actionPerformed(new ActionEvent(e.getComponent(), ActionEvent.ACTION_PERFORMED, "ok", e.getModifiers()));
         break;
   
      case KeyEvent.VK_ESCAPE:
         listener.actionPerformed(new ActionEvent(e.getComponent(), ActionEvent.ACTION_PERFORMED, "cancel", e.getModifiers()));
         break;
      }
   }

}
