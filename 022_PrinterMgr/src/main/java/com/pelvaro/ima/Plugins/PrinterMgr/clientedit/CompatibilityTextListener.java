/*
 * Keeps a CompatibilityDialog's OK button in step with the combo editor text. Inserts, removals
 * and attribute changes all go through changedUpdate, which enables OK only when the trimmed text
 * is non-empty, so "   " disables it.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class CompatibilityTextListener implements DocumentListener
{
	private final CompatibilityDialog owner;

	CompatibilityTextListener(CompatibilityDialog owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void changedUpdate(DocumentEvent e) {
		Document doc = e.getDocument();
		try {
			String data = doc.getText(0, doc.getLength()).trim();
			CompatibilityDialog.getValidator(owner).setEnabledState(data.length()!=0);
		} catch(Exception ex) {
			// If reading the text fails, the untrimmed length decides instead.
			CompatibilityDialog.getValidator(owner).setEnabledState(doc.getLength()!=0);
		}
	}
}
