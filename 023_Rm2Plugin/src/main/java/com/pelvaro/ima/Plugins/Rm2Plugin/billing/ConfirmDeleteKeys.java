/*
 * Key handler for ConfirmDeleteDialog. For code 4 or 16, matches stores the code as the dialog's
 * result and closes the dialog; any other code is reported as unhandled.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

class ConfirmDeleteKeys extends com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding {

	private final ConfirmDeleteDialog dialog;

	public ConfirmDeleteKeys(ConfirmDeleteDialog dialog) {
		super(20);
		this.dialog = dialog;
	}

	public boolean matches(int key) {
		switch (key) {
			case 4: // cancel
			case 16: // ok
				// The result is stored before close, so getResult already holds the key once the
				// window closes.
				ConfirmDeleteDialog.setResult(dialog, key);
				dialog.close(true);
				return true;

			default:
				return false;
		}
	}
}
