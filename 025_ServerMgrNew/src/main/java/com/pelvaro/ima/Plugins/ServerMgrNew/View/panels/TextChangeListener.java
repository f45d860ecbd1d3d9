/*
 * Reports every insertion into or removal from a watched text document to the server settings
 * panel by calling setReady(true). Attribute-only changes, which Swing delivers through
 * changedUpdate, are ignored.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener implements DocumentListener {

    private final ServerSettingsPanel owner;

    TextChangeListener(ServerSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void changedUpdate(DocumentEvent evt) {
    }

    @Override
    public void insertUpdate(DocumentEvent evt) {
        sendSignal(true);
    }

    @Override
    public void removeUpdate(DocumentEvent evt) {
        sendSignal(true);
    }

    private void sendSignal(boolean ready) {
        owner.setReady(true);
    }
}
