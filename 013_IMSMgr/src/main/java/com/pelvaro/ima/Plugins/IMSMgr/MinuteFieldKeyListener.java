/*
 * Sends typed characters in the minute field through the panel's key filter with an upper bound of
 * 59, and turns Up and Down arrow presses into clicks on the panel's up and down buttons.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 *  This class handles keyboard events for the minute text field.
 */
class MinuteFieldKeyListener implements KeyListener {
    private final TimeFieldPanel timeField;
    
    MinuteFieldKeyListener(TimeFieldPanel timeField) {
        this.timeField = timeField;
    }

    public void keyTyped(final KeyEvent e) {
        TimeFieldPanel.filterKeyInputFor(timeField, e, TimeFieldPanel.getMinuteField(timeField), 59);
    }

    public void keyPressed(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            TimeFieldPanel.getDownButton(timeField).doClick();
        } else if (e.getKeyCode() == KeyEvent.VK_UP) {
            TimeFieldPanel.getUpButton(timeField).doClick();
        }
    }

    public void keyReleased(final KeyEvent e) {}
}
