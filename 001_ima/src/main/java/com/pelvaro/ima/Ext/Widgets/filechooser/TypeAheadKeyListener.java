package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.Collator;

import javax.swing.JList;
import javax.swing.ListModel;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Type-ahead for the file list: a letter or digit selects the first entry whose displayed name
 * begins with it.
 */
class TypeAheadKeyListener extends KeyAdapter {

	private final FileChooserUI2 ui;

	TypeAheadKeyListener(FileChooserUI2 ui) {
		this.ui = ui;
	}

	public void keyPressed(KeyEvent e) {
		char c = e.getKeyChar();
		// Alt and Ctrl combinations are left to other bindings.
		if (!Character.isLetterOrDigit(c) || e.isAltDown() || e.isControlDown()) {
			return;
		}

		String s = String.valueOf(c);
		Collator coll = ImaContext.getCollator();
		JList list = FileChooserUI2.fileListOf(ui);
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			String name = ui.getFileChooser().getName((File)model.getElementAt(i));
			if (name != null && name.length() != 0 && coll.compare(s, name.substring(0, 1)) == 0) {
				list.setSelectedIndex(i);
				list.ensureIndexIsVisible(i);
				break;
			}
		}
	}
}
