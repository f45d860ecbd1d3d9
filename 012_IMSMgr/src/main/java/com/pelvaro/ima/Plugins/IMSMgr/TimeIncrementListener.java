/*
 * Steps the same fields up instead of down. hourMin 1 raises the hour, 2 raises the minute, and
 * any other value flips pmFlag in twelve-hour mode only. Each edited field then regains focus with
 * its text selected.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the up arrow in the time selection dialog
 *
 */
class TimeIncrementListener implements ActionListener {

    /**
     * Constructor
     */
    TimeIncrementListener(TimePanel owner) {
        this.owner = owner;
    }

    private final TimePanel owner;

    /**
     * Process button events
     */
    public void actionPerformed(ActionEvent e) {
        int value = 0;

        if (owner.hourMin == 1) {
            value = Integer.parseInt(owner.hourField.getText(), 10);
            // Hours wrap from 12 to "01" in twelve-hour mode and from 23 to "00" otherwise. Other
            // hour values are written without padding.
            if (value < (owner.twelveHour ? 12 : 23)) {
                owner.hourField.setText("" + (value + 1));
            } else {
                owner.hourField.setText(owner.twelveHour ? "01" : "00");
            }
            owner.hourField.requestFocus();
            owner.hourField.selectAll();
        } else if (owner.hourMin == 2) {
            value = Integer.parseInt(owner.minuteField.getText(), 10);
            // 8 gives "09", while 9 falls through to "10", and 59 wraps to "00".
            if (value >= 0 && value < 9) {
                owner.minuteField.setText("0" + (value + 1));
            } else {
                if (value < 59) {
                    owner.minuteField.setText("" + (value + 1));
                } else {
                    owner.minuteField.setText("00");
                }
            }
            owner.minuteField.requestFocus();
            owner.minuteField.selectAll();
        } else {
            if (owner.twelveHour) {
                // (pmFlag + 1) % 2 alternates between 0 and 1, shown as AM for 0 and PM for 1.
                owner.pmFlag = (owner.pmFlag + 1) % 2;
                owner.amPmField.setText(owner.pmFlag != 0 ? "PM" : "AM");
                owner.amPmField.requestFocus();
                owner.amPmField.selectAll();
            }
        }
    }
}
