/*
 * File chooser filter that shows every directory and only files with the extension mst in any
 * letter case, described by a resource string.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class TransformFileFilter extends FileFilter {
    private final AddTransformDialog owner;

    TransformFileFilter(AddTransformDialog owner) {
        this.owner = owner;
    }
    public boolean accept(File f) {
        boolean acceptable = f.isDirectory();
        if(!acceptable) {
            String extension = getExtension(f);
            if(extension != null) {
                acceptable = extension.equals("mst");
            }
	}
	return acceptable;
    }

    public String getDescription() {
	return ResourceStrings.getString("TransformFilesFilter");
    }

    private String getExtension(File f) {
	String ext = null;
	String s = f.getPath();
	int i = s.lastIndexOf('.');
	// The extension is taken from the whole path after its last dot, which must be neither first
	// nor last: "C:\t\A.MST" gives "mst", and a path ending in a dot gives null, so the file is
	// hidden.
	if (i > 0 &&  i < s.length() - 1) {
	    ext = s.substring(i + 1).toLowerCase();
	}
	return ext;
    }
}
