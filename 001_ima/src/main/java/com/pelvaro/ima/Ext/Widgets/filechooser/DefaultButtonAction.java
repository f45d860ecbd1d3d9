package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JRootPane;

/**
 * This class is the Button action for the defaultButton for
 * the FileChooser.
 */
class DefaultButtonAction extends AbstractAction {

	private final FileChooserUI2 ui;
	
	/**
	 * Construcor.
	 * @param ui the file chooser ui
	 */
	DefaultButtonAction(FileChooserUI2 ui) {
		this.ui = ui;
	}
	
	/**
	 * Allows the default button to be clicked.
	 * @param e the implicit event
	 */
	public void actionPerformed(ActionEvent e) {
		JList file_list = FileChooserUI2.fileListOf(ui);
		// The list may not be inside a root pane yet; then there is no default button and the
		// action does nothing.
		JRootPane root = file_list.getRootPane();
		if (root != null) {
			JButton button = root.getDefaultButton();
			if (button != null) {
				button.doClick();
			}
		}
	}
}
