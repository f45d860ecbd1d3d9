/*
 * On a mouse press, maps the click point to a text offset with the field's UI and sets the caret
 * there, collapsing any selection, such as the one TextFocusHandler makes.
 */
package com.pelvaro.ima.Ext.Widgets.textfield;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TextCaretMouseListener extends MouseAdapter {

    private final ThemedTextField textField;

    TextCaretMouseListener(final ThemedTextField textField) {
        this.textField = textField;
    }

    public void mousePressed(final MouseEvent e) {
        final int offset = textField.getUI().viewToModel(textField, new Point(e.getX(), e.getY()));
        textField.setCaretPosition(offset);
    }

}
