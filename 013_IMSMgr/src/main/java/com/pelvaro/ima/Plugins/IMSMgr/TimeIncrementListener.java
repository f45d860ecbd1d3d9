/*
 * Steps the time field up by one on each action event. It acts on the hour for field mode 1, the
 * minute for mode 2 and the AM/PM marker for any other mode, and it skips the marker outside
 * twelve-hour mode. Values wrap at the top of their range, and the changed field takes focus with
 * its text selected.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeIncrementListener implements ActionListener {

    private final TimeFieldPanel timeField;
    private final boolean twelveHour;

    TimeIncrementListener(TimeFieldPanel timeField, boolean twelveHour) {
        this.timeField = timeField;
        this.twelveHour = twelveHour;
    }

    public void actionPerformed(final ActionEvent e) {
        // increment the hour
        if (TimeFieldPanel.getFieldMode(timeField) == 1) {
            final int currentHour = Integer.parseInt(TimeFieldPanel.getHourField(timeField).getText(), 10);
            // The highest hour is 12 in twelve-hour mode and 23 otherwise. Below that value the
            // next hour is written without padding, so 9 becomes "10" and 1 becomes "2".
            if (currentHour < ((twelveHour == true) ? 12 : 23)) {
                TimeFieldPanel.getHourField(timeField).setText((currentHour + 1) + "");
            } else {
                // Wrapping writes a padded value: 12 becomes "01" and 23 becomes "00".
                TimeFieldPanel.getHourField(timeField).setText((twelveHour == true) ? "01" : "00");
            }
            TimeFieldPanel.getHourField(timeField).requestFocus();
            TimeFieldPanel.getHourField(timeField).selectAll();
        } else if (TimeFieldPanel.getFieldMode(timeField) == 2) {
            // increment the minute
            final int currentMinute = Integer.parseInt(TimeFieldPanel.getMinuteField(timeField).getText(), 10);
            // Results up to 9 are zero-padded, so 8 gives "09". A value of 9 gives "10", and 59
            // wraps to "00".
            if ((currentMinute >= 0) && (currentMinute < 9)) {
                TimeFieldPanel.getMinuteField(timeField).setText("0" + (currentMinute + 1));
            } else if (currentMinute < 59) {
                TimeFieldPanel.getMinuteField(timeField).setText((currentMinute + 1) + "");
            } else {
                TimeFieldPanel.getMinuteField(timeField).setText("00");
            }
            TimeFieldPanel.getMinuteField(timeField).requestFocus();
            TimeFieldPanel.getMinuteField(timeField).selectAll();
        } else {
            // increment the amPM
            if (twelveHour == false) return;
            // Adding one modulo 2 flips between AM (0) and PM (1), the same as in the decrement.
            TimeFieldPanel.setAmPmIndex(timeField, (TimeFieldPanel.getAmPmIndex(timeField) + 1) % 2);
            TimeFieldPanel.getAmPmField(timeField).setText((TimeFieldPanel.getAmPmIndex(timeField) != 0) ? "PM" : "AM");
            TimeFieldPanel.getAmPmField(timeField).requestFocus();
            TimeFieldPanel.getAmPmField(timeField).selectAll();
        }
    }
}
