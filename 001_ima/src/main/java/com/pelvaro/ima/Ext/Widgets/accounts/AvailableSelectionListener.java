/*
 * Keeps AccountPanel's Add button in step with the available selection. The button is enabled only
 * if every selected value passes isSelectable, checking stops at the first failure, and an empty
 * selection leaves it enabled.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AvailableSelectionListener implements ListSelectionListener {
    private final AccountPanel owner;

    AvailableSelectionListener(AccountPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        Object[] sels = owner.availableList.getSelectedValues();
        // are all the selections selectable?
        boolean selectable = true;
        int index = 0;
        while (selectable && index < sels.length) {
            selectable &= owner.isSelectable(sels[index]);
            index++;
        }
        owner.addButton.setEnabled(selectable);
    }
}
