/*
 * Registered only when the panel has an InputBinding. On each selection change it enables binding
 * button 16 if the selected value passes AvailableAccountsPanel.isSelectable, and disables it when
 * the value fails or nothing is selected.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class AvailableSelectionHandler implements ListSelectionListener {
    private final AvailableAccountsPanel owner;

    AvailableSelectionHandler(AvailableAccountsPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        Object selections = owner.availableList.getSelectedValue();
        InputBinding binding = owner.inputBinding;
        binding.setButtonsEnabled(16,
            owner.isSelectable(selections));
    }
}
