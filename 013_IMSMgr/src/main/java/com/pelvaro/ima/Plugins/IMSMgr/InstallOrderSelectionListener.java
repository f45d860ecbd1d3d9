/*
 * Keeps the install-order move buttons in step with the list selection. Each change reads the
 * selected index from the dialog's list, then enables Move Up unless the first item is selected
 * and Move Down unless the last one is.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class InstallOrderSelectionListener implements ListSelectionListener {
	InstallOrderSelectionListener(EditPackageFolderDialog dialog) { this.dialog = dialog; }

	public void valueChanged(ListSelectionEvent e) {
		int index = EditPackageFolderDialog.getInstallOrderList(dialog).getSelectedIndex();
		if (index == 0) {
			EditPackageFolderDialog.getMoveUpButton(dialog).setEnabled(false);
			// With the first item selected, Move Down stays enabled only when the list holds at
			// least two items, so a one-item list leaves both buttons disabled.
			EditPackageFolderDialog.getMoveDownButton(dialog).setEnabled(index < (EditPackageFolderDialog.getInstallOrderModel(dialog).getSize())-1);
		} else if (index == (EditPackageFolderDialog.getInstallOrderModel(dialog).getSize())-1) {
			EditPackageFolderDialog.getMoveUpButton(dialog).setEnabled(true);
			EditPackageFolderDialog.getMoveDownButton(dialog).setEnabled(false);
		} else {
			EditPackageFolderDialog.getMoveUpButton(dialog).setEnabled(true);
			EditPackageFolderDialog.getMoveDownButton(dialog).setEnabled(true);
		}
	}

	final private EditPackageFolderDialog dialog;
}
