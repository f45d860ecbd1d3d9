/*
 * On focus, puts the TimePanel into minute mode (hourMin 2) and remembers the trimmed minute text.
 * On focus loss, keeps the minute field at two digits.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Sets the editing mode to that of minutes.
 *
 */
class MinuteEntryFocusListener implements FocusListener {

    MinuteEntryFocusListener(TimePanel owner) {
        this.owner = owner;
    }

    private final TimePanel owner;

    /**
     * Handle focus gain events.
     */
    public void focusGained(FocusEvent e) {
        owner.hourMin = 2;
        owner.text = owner.minuteField.getText().trim();
    }

    /**
     * Handle focus lost events.
     */
    public void focusLost(FocusEvent e) {
        // An emptied field gets the remembered text back, padded, and focus and selection return
        // to it. Otherwise a single digit is padded, so "5" becomes "05".
        if (owner.minuteField.getText().length() == 0) {
            owner.minuteField.setText(
                            owner.text.length() > 1 ? owner.text : "0" + owner.text);
            owner.minuteField.requestFocus();
            owner.minuteField.selectAll();
        } else {
            String temp = "";
            temp = owner.minuteField.getText();
            owner.minuteField.setText(
                            temp.length() > 1 ? temp : "0" + temp);
        }
    }
}
