package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import javax.swing.DefaultListSelectionModel;

// used to avoid any selections being made on the list display.
class NoSelectionModel extends DefaultListSelectionModel {

	private final ConfirmDeleteDialog dialog;

	NoSelectionModel(ConfirmDeleteDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Ignoring this stops the usual click selection. Other selection methods keep their default
	 * behaviour.
	 */
	public void setSelectionInterval(int index0, int index1) {
		/* do nothing. */
	}
}
