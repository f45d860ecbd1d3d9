/*
 * Swing file-chooser filter that shows directories and any file whose extension, compared
 * case-insensitively, is mst.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TransformFileFilter extends FileFilter {
	
	//=======================================================================
	// Class Fields
	//=======================================================================

	private final PackageDialog owner;

	//=======================================================================
	// Static Initialization & Instance creation
	//=======================================================================

	/**
	 * Constructor for TransformFileFilter.
	 */
	public TransformFileFilter(PackageDialog owner) {
		super();
		this.owner = owner;
	}

	//=======================================================================
	// Operations 
	//=======================================================================

	/**
	 * Accepts only mst transform files. Accepts all directories.
	 */
	public boolean accept(File file) {
		// Directories are accepted before any extension check so the user can still browse into
		// them.
		boolean accept = file.isDirectory();
		if (!accept) {
			String extension = getExtension(file);
			if (extension != null) {
				accept = extension.equals("mst");
			}
		}
		return accept;
	}

	// Get the extension of a file.  
	private String getExtension(File file) {
		String extension = null;
		String name = file.getPath();
		int dotIndex = name.lastIndexOf('.');
		// The path "A.MST" yields "mst" after lowercasing, while a path ending in a dot, or whose
		// only dot is its first character, yields null and is rejected.
		if ((dotIndex > 0) && (dotIndex < (name.length() - 1)))
			extension = name.substring(dotIndex + 1).toLowerCase();
		return extension;
	}

	/**
	 * Returns the user-visible filter description.
	 */
	public String getDescription() {
		// The description text is looked up by key at call time instead of being a fixed string.
		return AppServices.localize("TransformFilesFilter");
	}

}
