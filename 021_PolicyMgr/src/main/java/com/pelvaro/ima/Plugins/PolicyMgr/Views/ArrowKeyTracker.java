package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/*
 * This class keeps track of key presses and makes it easy
 * to query the status of the arrow keys.  You may create it as an
 * event listener and then query the status at any time without having
 * to link it to a specific event.
 */
class ArrowKeyTracker implements KeyListener {
    ArrowKeyTracker() {
        upKeyDown = false;
        downKeyDown = false;
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Both flags are cleared on every press, so they reflect only the latest one. A consumed event
     * leaves both false.
     */
    public void keyPressed(KeyEvent e) {
        upKeyDown = false;
        downKeyDown = false;

        if (e.isConsumed())
            return;

        // Page up and page down count the same as the arrow keys.
        if ((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == 225) /*down arrow on numeric pad*/ || (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN))
            downKeyDown = true;
        else if ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == 224) /*up arrow on numeric pad*/ || (e.getKeyCode() == KeyEvent.VK_PAGE_UP))
            upKeyDown = true;
    }

    /**
     * Releasing a key does not clear the flags. They stay set until the next press.
     */
    public void keyReleased(KeyEvent e) {
    }

    // True if arrow up or page up was pressed.
    public boolean upKeyDown;

    // True if arrow down or page down was pressed.
    public boolean downKeyDown;
}
