/*
 * Wraps the chooser's current FileSystemView, installs itself in its place, and forwards every
 * file query to the wrapped view. It also listens to the model of the first JList found in the
 * chooser's component tree. After createNewFolder, the next change to that list selects the new
 * folder. Otherwise, when the owner's currentFile is set, a list change selects the first entry if
 * nothing is selected and then clears currentFile.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.filechooser.FileSystemView;

class SelectingFileSystemView extends FileSystemView
                              implements ListDataListener
{
    private final IcaFileChooser owner;
    /**
     * View taken from the chooser before this one replaces it; every override forwards to it.
     */
    private FileSystemView delegate;
    private JList list;
    private JFileChooser chooser;
    /**
     * Folder returned by the last createNewFolder, held until the next list change selects it and
     * clears it.
     */
    private File pendingFolder;
    
    public SelectingFileSystemView(IcaFileChooser owner, JFileChooser chooser)
    {
        this.owner = owner;
        this.chooser = chooser;
        delegate = chooser.getFileSystemView();
        // Installed only when the chooser already has a view to delegate to.
        if ( delegate != null) chooser.setFileSystemView(this);
        list = findList(chooser.getComponents());
        // Listening on the model ties the selection to the moment the chooser's file list is
        // refilled.
        if (list != null) list.getModel().addListDataListener(this);   
    }

    public File createNewFolder(File file) throws IOException
    {
        pendingFolder = delegate.createNewFolder(file);
        return pendingFolder;
    }
    
    public void contentsChanged(ListDataEvent e)
    {
        // A pending new folder takes priority over currentFile and is used only once; currentFile
        // stays set for a later change.
        if (pendingFolder != null)
        {
            chooser.setSelectedFile(pendingFolder);
            pendingFolder = null;
        }
        else if(owner.currentFile != null)
        {
            // Only fills an empty selection, and only when the list has entries; currentFile is
            // cleared either way.
            if (list.getSelectedIndex() == -1 && list.getModel().getSize() > 0)
                list.setSelectedIndex(0);
            owner.currentFile = null;
        }
    }
    
    //
    //	kick back to the delegate view
    //
    public File createFileObject(File dir, String name)
    {
        return delegate.createFileObject(dir, name);
    }

    public File createFileObject(String path)
    {
        return delegate.createFileObject(path);
    }

    public File getHomeDirectory()
    {
        return delegate.getHomeDirectory();
    }

    public File getParentDirectory(File dir)
    {
        return delegate.getParentDirectory(dir);
    }

    public File[] getRoots()
    {
        return delegate.getRoots();
    }
    public File[] getFiles(File dir, boolean useFileHiding)
    {
        return delegate.getFiles(dir, useFileHiding);
    }
    public boolean isHiddenFile(File f)
    {
        return delegate.isHiddenFile(f);
    }

    public boolean isRoot(File f)
    {
        return delegate.isRoot(f);
    }

    public File getChild(File dir, String filename)
    {
        return delegate.getChild(dir, filename);
    }

    public File getDefaultDirectory()
    {
        return delegate.getDefaultDirectory();
    }

    public java.lang.String getSystemDisplayName(File f) { return delegate.getSystemDisplayName(f); }
    public Icon getSystemIcon(File f) { return delegate.getSystemIcon(f); }
    public java.lang.String getSystemTypeDescription(File f) { return delegate.getSystemTypeDescription(f); }
    public boolean isComputerNode(File dir) { return delegate.isComputerNode(dir); }
    public boolean isDrive(File dir) { return delegate.isDrive(dir); }
    public boolean isFileSystem(File f) { return delegate.isFileSystem(f); }
    public boolean isFileSystemRoot(File dir) { return delegate.isFileSystemRoot(dir); }
    public boolean isFloppyDrive(File dir) { return delegate.isFloppyDrive(dir); }
    public boolean isParent(File folder, File _file) { return delegate.isParent(folder, _file); }
    public Boolean isTraversable(File f) { return delegate.isTraversable(f); }

    /**
     * Additions and removals are handled the same way as content changes.
     */
    public void intervalRemoved(ListDataEvent e) { contentsChanged(e); }
    public void intervalAdded(ListDataEvent e) { contentsChanged(e);  }
    
    /**
     * Depth-first search that returns the first JList; components that are not Containers throw
     * ClassCastException on the cast and are skipped.
     */
    private JList findList(Component[] components)
    {
        for (int i = 0; i < components.length; i++)
            if (components[i] instanceof JList)
                return (JList) components[i];
            else
            {
                try
                {
                    JList l = findList(((Container)components[i]).getComponents());
                    if (l != null) return l;
                }
                catch(ClassCastException e) {}
            }
        return null;
    }
}
