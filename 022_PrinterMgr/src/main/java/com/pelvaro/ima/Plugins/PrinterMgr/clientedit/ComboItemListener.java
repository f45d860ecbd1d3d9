package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Updates the OK button state when the port combo selection changes.
 */
class ComboItemListener implements ItemListener {
	private final EditClientDialog dialog;
	
	ComboItemListener(EditClientDialog owner) {
		dialog = owner;
	}
	
	public void itemStateChanged(ItemEvent ie) {
		// A selection change fires DESELECTED and then SELECTED, so OK is disabled briefly and
		// then checked again with the port counted as present.
		dialog.updateOkState(ie.getStateChange()    // Pass the update
			== ItemEvent.SELECTED, EditClientDialog.getComboDocument(dialog));
	}
}
