package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Re-checks the OK button of the product feature form whenever the text of its "other" field
 * changes, so an empty field keeps the button off.
 */
class TextDocumentListener implements DocumentListener
{
    private final ProductFeaturePanel owner;

    TextDocumentListener(ProductFeaturePanel owner)
    {
        this.owner = owner;
    }

    public void insertUpdate(DocumentEvent e) {
        owner.updateOkState();
    }

    public void removeUpdate(DocumentEvent e) {
        owner.updateOkState();
    }

    public void changedUpdate(DocumentEvent e) {
        owner.updateOkState();
    }
}
