/*
 * Watches the InputPanel text field and enables type 16 on the panel's key handler whenever the
 * text is non-empty.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InputListener implements DocumentListener {
    InputListener(InputPanel outer) {
        this.outer = outer;
    }
    
    /**
     * Any insertion leaves the text non-empty, so type 16 is enabled without checking the length.
     */
    public void insertUpdate(DocumentEvent event) {
        if(InputPanel.getTextField(outer) != null)
            InputPanel.getTextField(outer).requestFocus();
        InputPanel.getKeyHandler(outer).setButtonsEnabled(16, true);
    }
    
    public void removeUpdate(DocumentEvent event) {
        InputPanel.getKeyHandler(outer).setButtonsEnabled(16,
                (event.getDocument().getLength() != 0));
    }
    
    public void changedUpdate(DocumentEvent event) {
    }
    
    private final InputPanel outer;
}
