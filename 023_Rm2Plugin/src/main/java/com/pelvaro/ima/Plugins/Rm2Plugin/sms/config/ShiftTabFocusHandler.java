package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends Shift+Tab focus to the user test button, but only when the document lists no servers.
 */
class ShiftTabFocusHandler extends KeyAdapter {
	private final SmsConfigView view;
    ShiftTabFocusHandler(SmsConfigView view)
    {
    	this.view = view;
    }

    /**
     * Invoked when a key has been pressed. See the class description
     * for {@link KeyEvent} for a definition of a key pressed event.
     */
    public void keyPressed(KeyEvent e)
    {
       // Any other key, or Shift+Tab with servers present, leaves normal focus traversal
       // untouched.
       if (e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown())
          {
           if (((SmsConfigDocument)view.getOwner()).getServers().size()<=0)
              view.userTestButton.requestFocus();
          }
    }
}
