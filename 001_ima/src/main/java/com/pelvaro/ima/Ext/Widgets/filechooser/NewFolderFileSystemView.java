/*
 * Creates a folder named with the look-and-feel's new-folder label under the given directory, and
 * throws IOException for a null directory, an existing folder of that name, or a failed creation.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

//  View filter for the file chooser to support the creation of
//  new folders.
//
class NewFolderFileSystemView extends FileSystemView
{
    /**
     * Read once, when the class loads.
     */
    private final static String newFolderName =
        UIManager.getString("FileChooser.other.newFolder");
    public File createNewFolder(File containingDir) throws IOException {
        if (containingDir == null) throw new IOException("Containing directory is null:");
        File newFolder =  createFileObject(containingDir, newFolderName);

        // Now try to create the directory
        if (newFolder.exists()) {
            throw new IOException("Directory already exists:" +newFolder.getAbsolutePath());
        }
        else {
            // mkdirs also creates any missing parent directories.
            if (!newFolder.mkdirs()) {
                throw new IOException("Directory could not be created:" +newFolder.getAbsolutePath());
            }
        }
        return newFolder;
    }

}
