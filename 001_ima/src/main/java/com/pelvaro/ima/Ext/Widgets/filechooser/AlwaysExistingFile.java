package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;

/**
 * A File that reports that it exists even when nothing is on disk.
 */
class AlwaysExistingFile
        extends File
{
    public AlwaysExistingFile(File paramFile)
    {
        super(paramFile.getPath());
    }
    
    public boolean exists()
    {
        return true;
    }
}
