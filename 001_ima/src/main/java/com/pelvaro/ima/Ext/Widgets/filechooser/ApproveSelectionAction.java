package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.filechooser.FileSystemView;

/**
 * Modifiable ApproveSelectionAction Action for the FileChooser.
 */
public class ApproveSelectionAction extends AbstractAction {

	private final FileChooserUI2 ui;
	
	/**
	 * Constructor.
	 * @param ui the file chooser ui
	 */
	protected ApproveSelectionAction(FileChooserUI2 ui) {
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
			// ImaFile, otherwise fall back to the base approve action.
			if (selectedFileName == null || selectedFileName.equals("")) {
				JList file_list = FileChooserUI2.fileListOf(ui);
				Object current = file_list.getSelectedValue();

				if (current instanceof ImaFile) {
					// An ImaFile entry is opened as a folder instead of being approved.
					chooser.setCurrentDirectory((File)current);
				} else {
					FileChooserUI2.baseApproveActionOf(ui).actionPerformed(e);
				}
				
				return;
			}
			
			// A quoted multi-selection is left to the base approve action.
			if (chooser.isMultiSelectionEnabled() && selectedFileName.startsWith("\"")) {
				FileChooserUI2.baseApproveActionOf(ui).actionPerformed(e);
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

			// If it is rejected, navigate to it, otherwise fail over to the base approve action.
			if (chooser.isRejectedFile(selectedFile)) {
				chooser.setCurrentDirectory(selectedFile);
			} else {
				FileChooserUI2.baseApproveActionOf(ui).actionPerformed(e);
			}
		} else {
			FileChooserUI2.baseApproveActionOf(ui).actionPerformed(e);
		}
	}
}
