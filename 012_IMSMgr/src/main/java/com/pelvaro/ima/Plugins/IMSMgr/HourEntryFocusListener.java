package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Sets the editing mode to that of hours.
 *
 */
class HourEntryFocusListener implements FocusListener {

    HourEntryFocusListener(TimePanel owner) {
        this.owner = owner;
    }

    private final TimePanel owner;

    /**
     * Handle focus gain events.
     */
    public void focusGained(FocusEvent e) {
        owner.hourMin = 1;
        // The trimmed text is saved so that leaving the field empty restores this value.
        owner.text = owner.hourField.getText().trim();
    }

    /**
     * Handle focus lost events.
     */
    public void focusLost(FocusEvent e) {
        // An emptied field is refilled and focus is pulled back to it.
        if (owner.hourField.getText().length() == 0) {
            owner.hourField.setText(owner.text);
            owner.hourField.requestFocus();
            owner.hourField.selectAll();
        }
    }
}
