/*
 * Remove button handler; it just calls AccountPanel.removeSelectedConfigured, which removes the
 * selected entries and reports the new count.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAction implements ActionListener {
    private final AccountPanel owner;

    RemoveAction(AccountPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.removeSelectedConfigured();
    }
}
