package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Modifiable ApproveSelectionAction Action for the FileChooser.
 */
public class ApproveSelectionAction extends BasicFileChooserUI.ApproveSelectionAction {

	private final FileChooserUI2 ui;
	
	/**
	 * Constructor.
	 * @param ui the file chooser ui
	 */
	protected ApproveSelectionAction(FileChooserUI2 ui) {
		// The base action is an inner class of BasicFileChooserUI, so it needs the ui as its
		// enclosing instance.
		ui.super();
		this.ui = ui;
	}
	
	/**
	 * Approves the selection, navigating into folders where the
	 * chooser asks for it.
	 * @param e the implicit event
	 */
	public void actionPerformed(ActionEvent e) {
		IcaFileChooser chooser = (IcaFileChooser) ui.getFileChooser();

		// In standard mode the base behavior always applies.
		if (!chooser.isStandardMode()) {
			String selectedFileName = ui.getFileName();
			
			if (selectedFileName != null) {
				// Trimming makes a name of only spaces count as empty below.
				selectedFileName = selectedFileName.trim();
			}
			
			// Without a file name, open the selected entry if it is an
			// ImaFile, otherwise fall back to the super class.
			if (selectedFileName == null || selectedFileName.equals("")) {
				JList file_list = FileChooserUI2.fileListOf(ui);
				Object current = file_list.getSelectedValue();

				if (current instanceof ImaFile) {
					// An ImaFile entry is opened as a folder instead of being approved.
					chooser.setCurrentDirectory((File)current);
				} else {
					super.actionPerformed(e);
				}
				
				return;
			}
			
			// A quoted multi-selection is left to the super class.
			if (chooser.isMultiSelectionEnabled() && selectedFileName.startsWith("\"")) {
				super.actionPerformed(e);
				return;
			}
			
			// Resolve the typed name to a file.
			FileSystemView fsv = chooser.getFileSystemView();
			File selectedFile = fsv.createFileObject(selectedFileName);
			
			// Handle the file being relative to the current directory.
			if (!selectedFile.isAbsolute()) {
				// A relative name becomes a child of the current directory, resolved by the view,
				// not by plain File rules.
				selectedFile = fsv.getChild(chooser.getCurrentDirectory(), selectedFileName);
			}

			// If it is rejected, navigate to it, otherwise fail over to the super class.
			if (chooser.isRejectedFile(selectedFile)) {
				chooser.setCurrentDirectory(selectedFile);
			} else {
				super.actionPerformed(e);
			}
		} else {
			super.actionPerformed(e);
		}
	}
}
