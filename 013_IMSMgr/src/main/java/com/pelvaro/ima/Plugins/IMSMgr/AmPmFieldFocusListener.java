/*
 * When the AM/PM field gains focus, focus is handed to the hour field with its text selected,
 * after the panel is switched to field mode 1 so that the spin controls act on the hour.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class passes gained focus on to the hour field.
 */
class AmPmFieldFocusListener implements FocusListener {

    private final TimeFieldPanel timeField;

    AmPmFieldFocusListener(TimeFieldPanel timeField) {
        this.timeField = timeField;
    }

    public void focusGained(final FocusEvent e) {
        TimeFieldPanel.setFieldMode(timeField, 1);
        TimeFieldPanel.getHourField(timeField).requestFocus();
        TimeFieldPanel.getHourField(timeField).selectAll();
    }

    public void focusLost(final FocusEvent e) {}
}
