package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Re-checks whether the name and port page may be saved whenever the text of one of its fields is
 * inserted or removed. Attribute-only changes leave the text unchanged and are ignored.
 */
class FieldChangeListener implements DocumentListener {

    private final ServerNamePortPanel owner;

    FieldChangeListener(ServerNamePortPanel owner) {
        this.owner = owner;
    }

    public void changedUpdate(DocumentEvent evt) {
    }

    public void insertUpdate(DocumentEvent evt) {
        owner.updateSaveState();
    }

    public void removeUpdate(DocumentEvent evt) {
        owner.updateSaveState();
    }
}
