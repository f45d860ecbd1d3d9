/*
 * Action handler that passes its stored dialog to the static updatePackageFilter hook on each
 * event, so the package filter is reapplied.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterActionListener implements ActionListener {
	FilterActionListener(EditPackageFolderDialog dialog) { this.dialog = dialog; }

	public void actionPerformed(ActionEvent e) {
		EditPackageFolderDialog.updatePackageFilter(dialog);
	}

	final private EditPackageFolderDialog dialog;
}
