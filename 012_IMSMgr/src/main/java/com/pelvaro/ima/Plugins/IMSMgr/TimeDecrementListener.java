/*
 * Steps the TimePanel field chosen by hourMin down by one, wrapping at the bottom. Mode 1 edits
 * hours, 2 edits minutes, and any other value flips AM/PM in twelve-hour mode only. Each edited
 * field regains focus with its text selected.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the down arrow in the time selection dialog.
 *
 */
class TimeDecrementListener implements ActionListener {

    /**
     * Constructor
     */
    TimeDecrementListener(TimePanel owner) {
        this.owner = owner;
    }

    private final TimePanel owner;

    /**
     * Process button events.
     */
    public void actionPerformed(ActionEvent e) {
        int value = 0;
        if (owner.hourMin == 1) {
            value = Integer.parseInt(owner.hourField.getText(), 10);
            // Twelve-hour hours run from 1 to 12, so 1 wraps to "12"; in 24-hour mode 0 wraps to
            // "23". Text that is not a decimal number makes parseInt throw.
            if (value > (owner.twelveHour ? 1 : 0)) {
                owner.hourField.setText("" + (value - 1));
            } else {
                owner.hourField.setText(owner.twelveHour ? "12" : "23");
            }
            owner.hourField.requestFocus();
            owner.hourField.selectAll();
        } else if (owner.hourMin == 2) {
            value = Integer.parseInt(owner.minuteField.getText(), 10);
            // Keeps two digits: 10 gives "09", 1 gives "00", 25 gives "24", and 0 wraps to "59".
            if (value > 0 && value <= 10) {
                owner.minuteField.setText("0" + (value - 1));
            } else {
                if (value > 0) {
                    owner.minuteField.setText("" + (value - 1));
                } else {
                    owner.minuteField.setText("59");
                }
            }
            owner.minuteField.requestFocus();
            owner.minuteField.selectAll();
        } else {
            if (owner.twelveHour) {
                owner.pmFlag = (owner.pmFlag + 1) % 2;
                owner.amPmField.setText(owner.pmFlag != 0 ? "PM" : "AM");
                owner.amPmField.requestFocus();
                owner.amPmField.selectAll();
            }
        }
    }
}
