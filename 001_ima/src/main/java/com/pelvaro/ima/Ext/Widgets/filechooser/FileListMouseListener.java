package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.JTextField;

/**
 * Mouse listener for the file list.  A single click on the edit index
 * starts editing the entry's name in place; other clicks cancel editing.
 */
public class FileListMouseListener extends MouseAdapter {

	JList list;
	private final FileChooserUI2 ui;
	
	/**
	 * Constructor.
	 * @param ui the file chooser ui
	 * @param list that file list
	 */
	public FileListMouseListener(FileChooserUI2 ui, JList list) {
		this.ui = ui;
		this.list = list;
		// Each new listener replaces the ui's edit field, dropping the previous field and its
		// listeners.
		this.ui.editField = new JTextField();
		ui.editField.addFocusListener(new FileNameFocusListener(this));
		// With approval disabled the field gets no action listener and clicks are ignored below,
		// so in-place editing never starts.
		if (!FileChooserUI2.isApproveDisabled()) {
			ui.editField.addActionListener(FileChooserUI2.fileListHandlerOf(ui));
		}
	}
	
	/**
	 * Starts or cancels in-place editing depending on the click.
	 * @param event the mouse event
	 */
	public void mouseClicked(MouseEvent event) {
		if (FileChooserUI2.isApproveDisabled()) {
			return;
		}
		
		if (event.getClickCount() == 1) {
			int index = list.locationToIndex(event.getPoint());
			
			// Editing starts only on a single click on the row already stored as the edit index;
			// the first click on a row just stores it.
			if (index >= 0 && ui.editIndex == index && !ui.editing) {
				ui.editing = true;
				
				Rectangle bounds = list.getCellBounds(index, index);
				list.add(ui.editField);
				ui.editField.requestFocus();
				// The pending file must be taken before clearSelection below, which would lose it.
				FileChooserUI2.setPendingFile(ui, (File)list.getSelectedValue());
				ui.editField.setText(ui.getFileChooser().getName(FileChooserUI2.pendingFileOf(ui)));
				// The field covers the row, shifted right by gapWidth, with the fixed minimum
				// width.
				ui.editField.setBounds(ui.gapWidth + bounds.x, bounds.y, ui.minimumFieldWidth, bounds.height);
				ui.editField.selectAll();
				list.clearSelection();
			
			} else {
				if (index >= 0) {
					FileChooserUI2.setEditIndexOf(ui, index);
				} else {
					FileChooserUI2.clearEditIndexOf(ui);
				}
				FileChooserUI2.cancelEditOf(ui);
			}
		} else {
			// Double and further clicks forget the edit index and cancel editing, so they never
			// start an edit.
			FileChooserUI2.clearEditIndexOf(ui);
			FileChooserUI2.cancelEditOf(ui);
			
			if (ui.getFileChooser().isDirectorySelectionEnabled()) {
				ui.editField.setText("");		
			}
		}
		
		list.repaint();
	}
	
	/**
	 * Gets the ui of the given listener.
	 * @param l the file listener
	 * @return the ui
	 */
	static FileChooserUI2 getUi(FileListMouseListener l) {
		return l.ui;
	}
}
