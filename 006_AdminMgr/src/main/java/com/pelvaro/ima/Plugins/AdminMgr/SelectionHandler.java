/*
 * Forwards a table's finished selection changes to the panel's owner: an empty selection clears
 * the owner's selected objects with null, otherwise the panel's selected items are passed on.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
    private final ItemTablePanel owner;

    SelectionHandler(ItemTablePanel owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events while the selection is still being adjusted are skipped; only the
        // final one is forwarded.
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        if (lsm.isSelectionEmpty()) {
            ItemTablePanel.getOwnerOf(owner).setSelectedObjects((com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode[]) null);
        } else {
            ItemTablePanel.getOwnerOf(owner).setSelectedObjectList(owner.getSelectedItems());
        }
    }
}
