/*
 * Sends typed characters in the hour field through the panel's key filter, and turns Up and Down
 * arrow presses into clicks on the panel's up and down buttons.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 *  This class handles keyboard events for the hour text field.
 */
class HourFieldKeyListener implements KeyListener {
    private final TimeFieldPanel timeField;
    private final boolean twelveHour;

    HourFieldKeyListener(TimeFieldPanel timeField, boolean twelveHour) {
        this.timeField = timeField;
        this.twelveHour = twelveHour;
    }

    public void keyTyped(final KeyEvent e) {
        // The upper bound given to the filter is 12 in twelve-hour mode and 23 otherwise.
        TimeFieldPanel.filterKeyInputFor(timeField, e, TimeFieldPanel.getHourField(timeField), (twelveHour == true) ? 12 : 23);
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
