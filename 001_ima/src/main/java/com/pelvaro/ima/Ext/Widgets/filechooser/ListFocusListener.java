package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JList;

/**
 * Gives the keyboard a starting row: when the file list gains focus with entries but no
 * selection, the first entry is selected. The list is repainted on every focus change.
 */
class ListFocusListener implements FocusListener {

	private final FileChooserUI2 ui;

	ListFocusListener(FileChooserUI2 ui) {
		this.ui = ui;
	}

	public void focusGained(FocusEvent e) {
		JList list = FileChooserUI2.fileListOf(ui);
		if (list.getSelectedIndex() == -1 && list.getModel().getSize() > 0) {
			list.setSelectedIndex(0);
		}
		list.repaint();
	}

	public void focusLost(FocusEvent e) {
		FileChooserUI2.fileListOf(ui).repaint();
	}
}
