package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;

/**
 * A FileNode that reports that it exists even when nothing is on disk.
 */
class AlwaysExistingFile
        extends FileNode
{
    public AlwaysExistingFile(File paramFile)
    {
        super(paramFile);
    }
    
    public boolean exists()
    {
        return true;
    }
}
