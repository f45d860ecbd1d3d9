/*
 * Keeps the owner's Edit and Delete buttons in step with the list selection each time it changes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionButtonsListener implements ListSelectionListener {
	private final ListEditorPanel owner;

	SelectionButtonsListener(ListEditorPanel p) {
		owner = p;
	}

	/**
	 * Edit works on one entry, so it is enabled only for a single selection; Delete accepts any
	 * non-empty selection.
	 */
	public void valueChanged(ListSelectionEvent e) {
		int selindices[] = owner.list.getSelectedIndices();
		if(selindices.length == 0) {
			owner.editButton.setEnabled(false);
			owner.deleteButton.setEnabled(false);
		} else if(selindices.length == 1) {
			owner.editButton.setEnabled(true);
			owner.deleteButton.setEnabled(true);
		} else if(selindices.length > 1) {
			owner.editButton.setEnabled(false);
			owner.deleteButton.setEnabled(true);
		}
	}
}
