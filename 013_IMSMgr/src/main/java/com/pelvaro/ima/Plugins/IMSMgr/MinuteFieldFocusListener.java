/*
 * Keeps the minute field non-empty and two characters wide. Focus gain sets field mode 2 and saves
 * the trimmed text. On focus loss, an empty field gets the saved text back and takes focus again,
 * and a single-character value is padded with a leading zero.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class listens for focus on the minute field.
 */
class MinuteFieldFocusListener implements FocusListener {

    private final TimeFieldPanel timeField;

    MinuteFieldFocusListener(TimeFieldPanel timeField) {
        this.timeField = timeField;
    }

    public void focusGained(final FocusEvent e) {
        TimeFieldPanel.setFieldMode(timeField, 2);
        TimeFieldPanel.setTypedText(timeField, TimeFieldPanel.getMinuteField(timeField).getText().trim());
    }

    public void focusLost(final FocusEvent e) {
        if (TimeFieldPanel.getMinuteField(timeField).getText().length() == 0) {
            // A saved "5" comes back as "05", and an empty saved value becomes "0".
            TimeFieldPanel.getMinuteField(timeField).setText((TimeFieldPanel.getTypedText(timeField).length() > 1) ? TimeFieldPanel.getTypedText(timeField) : "0" + TimeFieldPanel.getTypedText(timeField));
            TimeFieldPanel.getMinuteField(timeField).requestFocus();
            TimeFieldPanel.getMinuteField(timeField).selectAll();
        } else {
            String currentMinuteFieldText = TimeFieldPanel.getMinuteField(timeField).getText();
            // For example, "7" becomes "07", and "45" is left as it is.
            TimeFieldPanel.getMinuteField(timeField).setText((currentMinuteFieldText.length() > 1) ? currentMinuteFieldText : "0" + currentMinuteFieldText);
        }
    }
}
