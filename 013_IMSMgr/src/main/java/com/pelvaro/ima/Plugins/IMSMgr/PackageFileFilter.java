package com.pelvaro.ima.Plugins.IMSMgr;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PackageFileFilter extends FileFilter {
	
	//=======================================================================
	// Class Fields
	//=======================================================================

	private final AddPackageDialog owner;

	//=======================================================================
	// Static Initialization & Instance creation
	//=======================================================================

	/**
	 * Constructor for PackageFileFilter.
	 */
	public PackageFileFilter(AddPackageDialog owner) {
		super();
		this.owner = owner;
	}

	//=======================================================================
	// Operations 
	//=======================================================================

	/**
	 * Accepts only wfs, msp and msi package files. Accepts all directories.
	 */
	public boolean accept(File file) {
		// Directories are always accepted so the chooser can still browse into folders.
		boolean accept = file.isDirectory();
		if (!accept) {
			String extension = getExtension(file);
			if (extension != null) {
				// The extension is already lowercased, so "Setup.MSI" matches "msi".
				accept = extension.equals("wfs") ||
									extension.equals("msp") ||
									extension.equals("msi");
			}
		}
		return accept;
	}

	// Get the extension of a file.  
	private String getExtension(File file) {
		String extension = null;
		String name = file.getPath();
		int dotIndex = name.lastIndexOf('.');
		// An extension needs a dot that is neither the first nor the last character of the path.
		// For example, "setup.msi" gives "msi", while a trailing dot gives null.
		if ((dotIndex > 0) && (dotIndex < (name.length() - 1)))
			extension = name.substring(dotIndex + 1).toLowerCase();
		return extension;
	}

	/**
	 * Returns the user-visible filter description.
	 */
	public String getDescription() {
		return ResourceStrings.getString("PackageFilesFilter");
	}

}
