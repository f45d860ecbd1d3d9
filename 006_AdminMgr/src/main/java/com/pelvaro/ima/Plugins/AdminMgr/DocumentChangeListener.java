/*
 * Swing calls insertUpdate, removeUpdate or changedUpdate after each edit of the folder field, and
 * all three run the same check on the field's whole current text, so the button follows the field
 * even after it is cleared.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Enables the move dialog's OK button (action 16) while its folder field names a folder.
 */
class DocumentChangeListener implements DocumentListener
{
    private final MoveObjectsDialog dialog;

    DocumentChangeListener(MoveObjectsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void changedUpdate(DocumentEvent e)
    {
        MoveObjectsDialog.getDialogActionsOf(dialog).setButtonsEnabled(16,
                MoveObjectsDialog.getFolderFieldOf(dialog).getText().length() > 0);
    }

    public void insertUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }
}
