/*
 * Key handler for TextInputDialog. Code 4 closes the dialog without touching the result, and code
 * 16 stores the result and closes only when the dialog's setExpanded agrees.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

/** Keyboard handler */

class TextInputKeys extends com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding {

	private final TextInputDialog dialog;

	public TextInputKeys(TextInputDialog dialog) {
		super(20);
		this.dialog = dialog;
	}

	public boolean matches(int key) {
		switch (key) {
			// The result is not written here, so it stays at the dialog's default of 4.
			case 4: // cancel
				dialog.close(false);
				return true;

			case 16: // ok
				// If setExpanded returns false, control breaks out, matches returns false and the
				// dialog stays open.
				if (dialog.setExpanded(true)) {
					TextInputDialog.setResult(dialog, key);
					dialog.close(true);
					return true;
				}
				break;
		}

		return false;
	}
}
