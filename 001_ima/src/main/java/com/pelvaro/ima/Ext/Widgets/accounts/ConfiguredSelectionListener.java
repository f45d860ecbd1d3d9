/*
 * Enables AccountPanel's Remove button when the configured list's first selected value is an
 * AccountEntry. Any other value, or no selection, disables it; later selected rows are not
 * examined.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.UserSAL.AccountEntry;

class ConfiguredSelectionListener implements ListSelectionListener {
    private final AccountPanel owner;

    ConfiguredSelectionListener(AccountPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Enable remove only for an account entry
        Object obj = owner.configuredList.getSelectedValue();
        if (obj instanceof AccountEntry) {
            owner.removeButton.setEnabled(true);
        } else {
            owner.removeButton.setEnabled(false);
        }
    }
}
