/*
 * On focus gain, the caret goes to the end of the text and moveCaretPosition(0) stretches the
 * selection back to the start, selecting everything.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllFocusListener implements FocusListener
{
    private final BodyTextArea textField;
    
    SelectAllFocusListener(BodyTextArea textField) {
        this.textField = textField;
    }
    
    public void focusGained(FocusEvent fe) {
        textField.setCaretPosition(textField.getText().length());
        textField.moveCaretPosition(0);
    }
    
    public void focusLost(FocusEvent fe) { }
}
