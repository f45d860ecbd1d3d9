/*
 * Edits the list's selected entry by passing its text to the panel's addItem; the old entry is
 * removed only when addItem returns true, and the buttons are updated either way.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.Widgets.accounts.BatchListModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the selected item in the parent's list
 */
class EditItemListener implements ActionListener {
    private final SharedItemsPanel panel;

    EditItemListener(SharedItemsPanel panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        String value = (String) panel.itemList.getSelectedValue();
        if (panel.addItem(value))
            ((BatchListModel)panel.itemList.getModel()).removeElement(value);
        panel.updateButtons();
    }

}
