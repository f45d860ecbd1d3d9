/*
 * On a mouse press, converts the click point to a text offset through the field's UI and moves the
 * caret there; setCaretPosition also collapses any current selection.
 */
package com.pelvaro.ima.Ext.Widgets.textfield;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PasswordCaretMouseListener extends MouseAdapter {
    private final MaskedPasswordField passwordField;

    PasswordCaretMouseListener(final MaskedPasswordField passwordField) {
        this.passwordField = passwordField;
    }

    public void mousePressed(final MouseEvent e) {
        int offset = passwordField.getUI().viewToModel(passwordField, new Point(e.getX(), e.getY()));
        passwordField.setCaretPosition(offset);
    }
}
