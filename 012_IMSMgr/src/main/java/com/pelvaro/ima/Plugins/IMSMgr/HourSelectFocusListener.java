package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Sets the edit mode to that of hours and selects the contents of the hour
 * text field box.
 *
 */
class HourSelectFocusListener implements FocusListener {

    HourSelectFocusListener(TimePanel owner) {
        this.owner = owner;
    }

    private final TimePanel owner;

    /**
     * Handle focus gain events.
     */
    public void focusGained(FocusEvent e) {
        // Sets hour mode and moves focus to the hour field, so the arrow buttons then adjust
        // hours.
        owner.hourMin = 1;
        owner.hourField.requestFocus();
        owner.hourField.selectAll();
    }

    /**
     * Handle focus lost events.
     */
    public void focusLost(FocusEvent e) {
    }
}
