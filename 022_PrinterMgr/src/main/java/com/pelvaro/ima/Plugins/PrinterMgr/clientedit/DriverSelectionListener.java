/*
 * After each selection change in a CompatibilityDialog combo, enables OK unless the selected item
 * is null or an empty string.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DriverSelectionListener implements ItemListener
{
	private final CompatibilityDialog owner;

	DriverSelectionListener(CompatibilityDialog owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent ie) {
		Object data = CompatibilityDialog.getDriverCombo(owner).getSelectedItem();
		CompatibilityDialog.getValidator(owner).setEnabledState(!(data==null || data.equals("")));
	}
}
