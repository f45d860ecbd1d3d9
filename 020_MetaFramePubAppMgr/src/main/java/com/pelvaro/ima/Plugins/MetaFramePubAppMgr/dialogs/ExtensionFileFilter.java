/*
 * File chooser filter tied to a PathField. A file passes when its lowercased extension equals,
 * ignoring case, an entry from PathField.getServerNames(owner). Its description is the resource
 * keyed by PathField.getShareName(owner).
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.io.File;
import java.util.Enumeration;

import javax.swing.filechooser.FileFilter;

import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

/**
 * File filter that accepts directories and files whose extension is in the owner's extension list
 */
class ExtensionFileFilter extends FileFilter {

	private final PathField owner;

	public boolean accept(File f)
	{
		boolean accept = f.isDirectory();
		if (!accept) {
			String extension = getExtension(f);
			if (extension != null) {
				Enumeration e = PathField.getServerNames(owner).elements();
				while (e.hasMoreElements()) {
					if (extension.equalsIgnoreCase((String) e.nextElement())) {
						accept = true;
						break;
					}
				}
			}
		}
		return accept;
	}

	public String getDescription()
	{
		return ResourceManager.getString(PathField.getShareName(owner));
	}

	String getExtension(File f)
	{
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// A dot at index 0 or at the end gives no extension: "archive.tar.GZ" yields "gz", while
		// ".profile" and "name." yield null and are rejected.
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	private ExtensionFileFilter( PathField owner )
	{
		super();
		this.owner = owner;
	}

	/**
	 * The listener argument is not used; only the PathField is kept.
	 */
	ExtensionFileFilter( PathField pathField, ButtonActionListener buttonActionListener )
	{
		this( pathField );
	}

}
