/*
 * File-chooser filter that accepts directories and files whose extension is "exe" in any letter
 * case; its description comes from the resource bundle.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExeFileFilter extends FileFilter {

	ExeFileFilter(ApplicationLocationPage adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public boolean accept(File f) {
		boolean includeFile = f.isDirectory();
		if (!includeFile) {
			String extension = getExtension(f);
			if (extension != null) {
				includeFile = extension.equalsIgnoreCase("exe");
			}
		}
		return includeFile;
	}
	@Override
	public String getDescription() {
		return ResourceManager.getString("File_Browse_Desc_EXE");
	}

	private String getExtension(File f) {
		String extension = null;
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// A dot at index 0 or at the end gives no extension, so ".exe" and "setup." are rejected,
		// while "Run.EXE" yields "exe".
		if (i > 0 &&  i < name.length() - 1) {
			extension = name.substring(i+1).toLowerCase();
		}
		return extension;
	}

	private final ApplicationLocationPage adaptee;
}
