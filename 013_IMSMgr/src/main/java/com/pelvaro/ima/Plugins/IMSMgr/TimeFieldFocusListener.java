/*
 * When the time field gains focus, it sets field mode 4, which the increment and decrement
 * listeners treat as the AM/PM part, and selects the AM/PM text.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TimeFieldFocusListener implements FocusListener {

    private final TimeFieldPanel timeField;

    TimeFieldFocusListener(TimeFieldPanel timeField) {
        this.timeField = timeField;
    }

    public void focusGained(final FocusEvent e) {
        TimeFieldPanel.setFieldMode(timeField, 4);
        TimeFieldPanel.getAmPmField(timeField).selectAll();
    }

    public void focusLost(final FocusEvent e) {}
}
