/*
 * Action handler that passes its stored dialog to the static revertGroup hook on every event,
 * ignoring the event.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
	ResetListener(EditPackageFolderDialog dialog) { this.dialog = dialog; }

	public void actionPerformed(ActionEvent e) {
		EditPackageFolderDialog.revertGroup(dialog);
	}

	final private EditPackageFolderDialog dialog;
}
