/*
 * Turns on the replicate dialog's ok state only while the target list is enabled and has at least
 * one selected row. This is rechecked on every selection change.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnabledListener implements ListSelectionListener {
    private final ReplicateDialog dialog;

    SelectionEnabledListener(final ReplicateDialog replicateDialog) {
        this.dialog = replicateDialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        ReplicateDialog.getDialogListener(this.dialog).setEnabledState(ReplicateDialog.getPrinterList(this.dialog).isEnabled() && !ReplicateDialog.getPrinterList(this.dialog).getSelectionModel().isSelectionEmpty());
    }
}
