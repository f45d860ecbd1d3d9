/*
 * Drives a MappingDialog's OK button from its text field. Any insert enables it, a removal enables
 * it only if text remains, and attribute changes are ignored.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InputChangeListener implements DocumentListener
{
	private final MappingDialog owner;

	InputChangeListener(MappingDialog owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		MappingDialog.getValidator(owner).setEnabledState(true);
	}

	public void removeUpdate(DocumentEvent e) {
		// The length is untrimmed, so a lone space left in the field still enables OK.
		MappingDialog.getValidator(owner).setEnabledState(e.getDocument().getLength()!=0);
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
