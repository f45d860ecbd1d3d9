/*
 * Selects all text in a ThemedTextField whenever it gains focus, e.g. select(0, 4) for "abcd";
 * focusLost does nothing.
 */
package com.pelvaro.ima.Ext.Widgets.textfield;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TextFocusHandler implements FocusListener {
    private final ThemedTextField textField;

    TextFocusHandler(final ThemedTextField textField) {
        this.textField = textField;
    }

    public void focusGained(final FocusEvent e) {
        textField.select(0, textField.getText().length());
    }

    public void focusLost(final FocusEvent e) {
    }
}
