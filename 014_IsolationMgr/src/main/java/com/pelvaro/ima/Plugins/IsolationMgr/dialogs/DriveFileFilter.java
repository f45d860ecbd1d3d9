package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

class DriveFileFilter extends FileFilter
{
    private final InstallPathsPanel panel;

    DriveFileFilter(InstallPathsPanel panel)
    {
        this.panel = panel;
    }

    public String getDescription()
    {
        return "";
    }

    public boolean accept(File file)
    {
        // StringTokenizer skips empty tokens, so doubled backslashes do not add components.
        StringTokenizer path = new StringTokenizer(file.getAbsolutePath(), "\\");
        // Only paths with exactly three components are checked. For example, X\Y\A: is hidden,
        // while X\Y\C: and X\A: are shown.
        if (path.countTokens() != 3)
        {
            // accept every path with another number of components
            return true;
        }

        // skip the first two components
        path.nextToken();
        path.nextToken();

        // get the drive letter and eliminate a: and b:
        String drive = path.nextToken();
        // The comparison is case-sensitive, so "a:" and "b:" are still accepted.
        return !drive.equals("A:") && !drive.equals("B:");
    }
}
