package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to changes of the panel's fields and updates the dialog button state
 *
 */
class RateFieldListener implements DocumentListener {
    private final SessionSettingsPanel parent;
    
    RateFieldListener(SessionSettingsPanel parent) {
        this.parent = parent;
    }
    
    /**
     * Insert update function and calling function changedUpdate
     */
    public void insertUpdate(DocumentEvent event) {
        // Insertions and removals both rerun the same check, so every edit re-evaluates the button
        // state.
        changedUpdate(event);
    }

    /**
     * Remove update function and calling function changedUpdate
     */
    public void removeUpdate(DocumentEvent event) {
        changedUpdate(event);
    }

    /**
     * Enables button 16 of the dialog only when both fields hold at least 10
     */
    public void changedUpdate(DocumentEvent event) {
        // Both fields are read on every change, so the button is enabled only when each holds 10
        // or more. For example, a width of 9 disables it.
        int result = 1;
        if(parent.widthField.getValue() >= 10 && parent.heightField.getValue() >= 10)
            result = 0;
        parent.dialogHandle.setButtonsEnabled(16, result == 0);
    }
}
