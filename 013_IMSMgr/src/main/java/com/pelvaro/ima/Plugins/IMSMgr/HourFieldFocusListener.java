/*
 * Keeps the hour field from being left empty. On focus gain it sets field mode 1 and saves the
 * trimmed hour text. On focus loss, an empty field gets that saved text back and takes focus again
 * with the text selected.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 *  This class listens for focus on the hour field.
 */
class HourFieldFocusListener implements FocusListener {
    private final TimeFieldPanel timeField;

    HourFieldFocusListener(TimeFieldPanel timeField) {
        this.timeField = timeField;
    }

    public void focusGained(final FocusEvent e) {
        TimeFieldPanel.setFieldMode(timeField, 1);
        TimeFieldPanel.setTypedText(timeField, TimeFieldPanel.getHourField(timeField).getText().trim());
    }

    public void focusLost(final FocusEvent e) {
        // The saved text is shared with the minute listener, so this restore depends on this focus
        // loss arriving before another field's focus gain overwrites it.
        if (TimeFieldPanel.getHourField(timeField).getText().length() == 0) {
            TimeFieldPanel.getHourField(timeField).setText(TimeFieldPanel.getTypedText(timeField));
            TimeFieldPanel.getHourField(timeField).requestFocus();
            TimeFieldPanel.getHourField(timeField).selectAll();
        }
    }
}
