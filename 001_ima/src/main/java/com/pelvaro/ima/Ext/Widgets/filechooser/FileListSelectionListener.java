package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection listener for the file list of a <code>FileChooserUI2</code>.
 */
public class FileListSelectionListener implements ListSelectionListener {

	private final FileChooserUI2 ui;
	
	/**
	 * Constructor.
	 * @param ui the file chooser ui
	 */
	protected FileListSelectionListener(FileChooserUI2 ui) {
		this.ui = ui;
	}
	
	/**
	 * Handle the list selection event, for multi- or single selection.
	 * @param evt the list event
	 */
	public void valueChanged(ListSelectionEvent evt) {
		// Only the final event of an adjusting sequence, such as a drag, is acted on, so the
		// chooser is not updated for every intermediate selection.
		if (evt.getValueIsAdjusting()) {
			return;
		}
		
		JFileChooser chooser = ui.getFileChooser();
		JList list = (JList) evt.getSource();
		
		if (chooser.isMultiSelectionEnabled()) {
			File[] newSelection = null;
			Object[] objects = list.getSelectedValues();
			
			// Nothing selected.
			if (objects == null) {
				chooser.setSelectedFiles(newSelection);
				return;
			}
			
			// A single traversable directory is traversed into.
			if (objects.length == 1 && ((File)objects[0]).isDirectory()
					&& chooser.isTraversable((File)objects[0])
					&& !(chooser.isDirectorySelectionEnabled() && 
						chooser.getFileSystemView().isFileSystem((File)objects[0]))) {
				// A lone file-system folder is selected rather than traversed when directory
				// selection is on. This listener never changes the current directory; it only
				// records the pending target on the ui.
				FileChooserUI2.setTraversalPending(ui, true);
				FileChooserUI2.setTraversalTarget(ui, (File)objects[0]);
				
			} else {
				// Collect the selectable files.
				ArrayList selectedFiles = new ArrayList(objects.length);
				for (int i = 0; i < objects.length; i++) {
					File file = (File)objects[i];
					
					if ((chooser.isFileSelectionEnabled() && file.isFile()) ||
							(chooser.isDirectorySelectionEnabled() && file.isDirectory())) {
						selectedFiles.add(file);
					}
				}
				// An empty selection, or one where every entry is filtered out, leaves
				// newSelection null, which clears the chooser's selected files instead of passing
				// an empty array.
				if (selectedFiles.size() > 0) {
					newSelection = (File[])selectedFiles.toArray(new File[selectedFiles.size()]);					
				}
				FileChooserUI2.setTraversalPending(ui, false);
			}

			chooser.setSelectedFiles(newSelection);
		
			// Single selection decisions.
		} else {
			File selectedFile = (File)list.getSelectedValue();
			
			// A traversable directory is traversed into.
			if (selectedFile != null && selectedFile.isDirectory() && chooser.isTraversable(selectedFile) &&
					(!chooser.isDirectorySelectionEnabled() || !chooser.getFileSystemView().isFileSystem(selectedFile))) {
				// With directory selection on, only folders outside the file system are traversed;
				// file-system folders fall through and are selected.
				FileChooserUI2.setTraversalPending(ui, true);
				FileChooserUI2.setTraversalTarget(ui, selectedFile);
			} else {
				// A null selection leaves the chooser's selected file unchanged; only the pending
				// flag is reset.
				FileChooserUI2.setTraversalPending(ui, false);
				if (selectedFile != null) {
					chooser.setSelectedFile(selectedFile);
				}
			}
		}
	}
}
