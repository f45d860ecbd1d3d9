/*
 * Selects the whole field when it gains focus, taking the length from getPassword (select(0, 5)
 * for five characters); focus loss changes nothing.
 */
package com.pelvaro.ima.Ext.Widgets.textfield;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class PasswordFocusHandler implements FocusListener {
    private final MaskedPasswordField passwordField;

    PasswordFocusHandler(final MaskedPasswordField passwordField) {
        this.passwordField = passwordField;
    }

    public void focusGained(final FocusEvent e) {
        passwordField.select(0, passwordField.getPassword().length);
    }

    public void focusLost(final FocusEvent e) {
    }
}
