package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This class handles keyboard events for the whole time field.
 */
class TimeFieldArrowKeyListener implements KeyListener {
    // arrow key events for the time field
    private final TimeFieldPanel timeField;

    TimeFieldArrowKeyListener(TimeFieldPanel timeField) {
        this.timeField = timeField;
    }

    public void keyTyped(final KeyEvent e) {}

    public void keyPressed(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            TimeFieldPanel.getDownButton(timeField).doClick();
        } else if (e.getKeyCode() == KeyEvent.VK_UP) {
            TimeFieldPanel.getUpButton(timeField).doClick();
        }
    }

    public void keyReleased(final KeyEvent e) {}
}
