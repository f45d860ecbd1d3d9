package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Sets the edit mode to that of am/pm.
 *
 */
class AmPmFocusListener implements FocusListener {

    AmPmFocusListener(TimePanel owner) {
        this.owner = owner;
    }

    private final TimePanel owner;

    /**
     * Handle focus gain events.
     */
    public void focusGained(FocusEvent e) {
        // Value 4 sends the arrow buttons to their AM/PM branch instead of hours or minutes.
        owner.hourMin = 4;
        owner.amPmField.selectAll();
    }

    /**
     * Handle focus lost events.
     */
    public void focusLost(FocusEvent e) {

    }
}
