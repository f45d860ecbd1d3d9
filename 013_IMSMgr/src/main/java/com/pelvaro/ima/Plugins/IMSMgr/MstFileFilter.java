/*
 * Swing file chooser filter that passes every directory, so the user can navigate, and otherwise
 * only files whose extension is mst in any case; its description is a localized text.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class MstFileFilter extends FileFilter {

    private final PackageOptionsDialog owner;

    MstFileFilter(PackageOptionsDialog owner) {
        this.owner = owner;
    }

    public boolean accept(File file) {
        boolean bAccept = false;
        if (file.isDirectory()) {
            bAccept = true;
        } else {
            String extension = getExtension(file);
            if (extension != null) {
                if (extension.equals("mst")) {
                    bAccept = true;
                }
            }
        }
        return bAccept;
    }

    public String getDescription() {
        return (AppServices.localize("TransformFilesFilter"));
    }

    /**
     * For example, C:\t\Base.MST gives mst, while a path ending in a dot gives null and is
     * rejected.
     */
    private String getExtension(File f) {
        String s = f.getPath(), ext = null;
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }
}
