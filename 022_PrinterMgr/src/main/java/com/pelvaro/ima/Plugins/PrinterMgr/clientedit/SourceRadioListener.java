/*
 * Reacts to the all/some radios. "some" enables the target list and "all" disables it. The ok
 * state is on for "all", and on for "some" only when a row is already selected.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceRadioListener implements ActionListener {
    private final ReplicateDialog dialog;

    SourceRadioListener(final ReplicateDialog replicateDialog) {
        this.dialog = replicateDialog;
    }

    public void actionPerformed(ActionEvent av) {
        ReplicateDialog.getPrinterList(this.dialog).setEnabled(av.getActionCommand().equals("some"));
        ReplicateDialog.getDialogListener(this.dialog).setEnabledState(!ReplicateDialog.getPrinterList(this.dialog).isEnabled() || ReplicateDialog.getPrinterList(this.dialog).getSelectedIndex() != -1);
    }
}
