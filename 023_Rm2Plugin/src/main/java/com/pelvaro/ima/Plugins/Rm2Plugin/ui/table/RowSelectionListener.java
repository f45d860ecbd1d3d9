/*
 * Passes every row selection event to the panel's abstract selectionChanged, including events
 * still adjusting, because getValueIsAdjusting is never checked.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Row selection changed.
 */
class RowSelectionListener implements ListSelectionListener {
	private final TablePanel owner;

	RowSelectionListener(TablePanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent evt) {
		owner.selectionChanged();
	}
}
