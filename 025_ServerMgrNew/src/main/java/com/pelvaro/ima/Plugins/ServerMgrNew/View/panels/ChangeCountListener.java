/*
 * Document listener for the change-count field. Every insert, removal or attribute change
 * recomputes flag 16 of the owning VirtualIpEditor's change-count rule from whether the field
 * holds any text.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class ChangeCountListener implements DocumentListener {
    private final VirtualIpEditor owner;

    ChangeCountListener(VirtualIpEditor owner) {
        this.owner = owner;
    }

    public void insertUpdate(DocumentEvent e) {
        updateOwnerRule(e);
    }

    public void removeUpdate(DocumentEvent e) {
        updateOwnerRule(e);
    }

    public void changedUpdate(DocumentEvent e) {
        updateOwnerRule(e);
    }

    private void updateOwnerRule(DocumentEvent e) {
        Document doc = e.getDocument();
        // Any non-empty text turns flag 16 on, and emptying the field turns it off. The rule
        // exists before this listener is attached.
        VirtualIpEditor.getChangeCountRule(owner).setButtonsEnabled(16,
                (doc.getLength() > 0) ? true : false);
    }
}
