/*
 * Combines up to three file system views behind one FileSystemView: the platform default, the ICA
 * server view and the network view, enabled by option bits. Each call goes to one child view. When
 * only one view is enabled it takes every call; otherwise the file's class picks the view: ImaFile
 * goes to the network view, RemoteFile to the ICA view, anything else to the platform view. Roots
 * are the only merged result; they are gathered once from each enabled view and cached. Home and
 * default directories come from the first enabled view.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

//
//  Control the visibility of remote and local objects in Java's
//  native file chooser.
//
public class MixedFileSystemView extends FileSystemView
{
    /**
     * Platform view, and the target for any file that no other enabled view claims.
     */
    private FileSystemView defaultView;
    private IcaFileSystemView icaView;
    private NetworkFileSystemView remoteView;

    private boolean useDefaultView = false;
    private boolean useIcaView = false;
    private boolean useRemoteView = false;

    /**
     * True when at most one view is enabled, which lets dispatch skip the per-file type checks.
     */
    private boolean singleView;

    /**
     * Merged roots, built by the first getRoots call and returned unchanged after that; null until
     * then.
     */
    private File[] rootsCache;

    //
    //  Option bits:
    //  1   show the local file system
    //  4   show the ICA server file systems
    //  2   show the network file system
    public MixedFileSystemView(com.pelvaro.ima.Ext.Framework.connection.EventPlugin con, ImaFileChooser owner,
                               Credentials credentials, int option)
    {
        super();


        // All three child views are built whatever the option bits say, so the ICA view's
        // constructor sends its server enumeration request even when bit 4 is clear.
        defaultView = FileSystemView.getFileSystemView();
        icaView =     new IcaFileSystemView(con, owner);
        remoteView =  new NetworkFileSystemView(con, owner, credentials);

        // Decode options
        if ( ( option & 1 ) != 0 )
            useDefaultView = true;
        // Example: option 5 (1|4) enables the platform and ICA views, so there are two enabled
        // views and mixed dispatch; option 4 alone routes every call to the ICA view.
        if ( ( option & 4 ) != 0 )
            useIcaView = true;
        if ( ( option & 2 ) != 0 )
            useRemoteView = true;

        // Validate at least one is set:
        int oneValid = 0;
        if (useDefaultView)
            oneValid++;
        if (useIcaView)
            oneValid++;
        if (useRemoteView)
            oneValid++;

        // With no bits set the object is still usable: dispatch falls through to the platform
        // view, but getRoots returns an empty array.
        if (oneValid == 0) {
            System.out.println("CTXFileExplorer:MixedFileSystemView - no valid file system specified "+option+"");
        }

        // set a flag if only one view is active
        if (oneValid <= 1)
            singleView = true;
        else
            singleView = false;
    }


    /*
     *  Helper methods to dispatch file calls correctly based
     *   on the setting of the instance view filters.
     */
    private FileSystemView viewFor(File file1) {
        // Check for single-view operation - performance optimization:
        if (singleView)
        {
            // In single-view mode the enabled view takes every call whatever the file's class; if
            // no view is enabled the checks below run and end at the platform view.
            if (useRemoteView)
                return remoteView;
            if (useIcaView )
                return icaView;
            if (useDefaultView)
                return defaultView;
        }

        // ImaFile is tested before RemoteFile, and a null file matches neither, so in mixed mode a
        // null file goes to the platform view.
        if (useRemoteView && file1 instanceof ImaFile) {
            return remoteView;
        }
        if (useIcaView && file1 instanceof RemoteFile)
            return icaView;
        return defaultView;
    }


    /**
     * Same routing as viewFor, decided from a path string with the network and ICA views' own path
     * tests.
     */
    private FileSystemView viewForPath(String path) {
        // Check for single-view operation - performance optimization:
        if (singleView)
        {
            if (useRemoteView)
                return remoteView;
            if (useIcaView )
                return icaView;
            if (useDefaultView)
                return defaultView;
        }

        if (useRemoteView && com.pelvaro.ima.Ext.Widgets.filechooser.ImaFile.isValidOrDomain(path)) {
            return remoteView;
        }
        if (useIcaView && RemoteFile.isRemotePath(path))
            return icaView;
        return defaultView;
    }


    //
    //  FileSystemView overrides -- most are directly passed to the correct
    //  child view
    //

    public boolean isHiddenFile(File file) { return viewFor(file).isHiddenFile(file); }
    /**
     * The directory picks the view, so a child is created by its parent's view; in mixed mode a
     * null directory goes to the platform view.
     */
    public File createFileObject(File dir, String filename) {return viewFor(dir).createFileObject(dir, filename); }
    public File createFileObject(String path) {return viewForPath(path).createFileObject(path); }
    public File createNewFolder(File containingDir) throws IOException {return viewFor(containingDir).createNewFolder(containingDir); }
    public File[] getFiles(File dir, boolean useFileHiding) {return viewFor(dir).getFiles(dir, useFileHiding); }
    public File getParentDirectory(File dir) {return viewFor(dir).getParentDirectory(dir); }

    //
    //  Requires check on each view
    //
    public boolean isRoot(File file)
    {
        // Not delegated: a file is a root only if it equals one of the merged, cached roots.
        if (file == null) return false;
        File [] roots = getRoots();
        for (int i=0; i<roots.length; i++)
            if (roots[i].equals(file))
                return true;
        return false;
    }


    public boolean isDrive(File dir) { return viewFor(dir).isDrive(dir); }
    public boolean isFloppyDrive(File dir) { return viewFor(dir).isFloppyDrive(dir); }
    public boolean isComputerNode(File _file) { return viewFor(_file).isComputerNode(_file); }
    public String getSystemDisplayName(File _file) { return viewFor(_file).getSystemDisplayName(_file); }
    public Icon getSystemIcon(File _file) { return viewFor(_file).getSystemIcon(_file); }

    /**
     * Precedence is platform, then ICA, then network: with options 1|4 this returns the platform
     * home, not the ICA server root.
     */
    public File getHomeDirectory() {
        if (useDefaultView)
            return defaultView.getHomeDirectory();
        if (useIcaView)
            return icaView.getHomeDirectory();
        if (useRemoteView)
            return remoteView.getHomeDirectory();
        return defaultView.getHomeDirectory();
    }

    public File getDefaultDirectory() {
        if (useDefaultView)
            return defaultView.getDefaultDirectory();
        if (useIcaView)
            return icaView.getDefaultDirectory();
        if (useRemoteView)
            return remoteView.getDefaultDirectory();

        return defaultView.getDefaultDirectory();
    }

    /**
     * Roots are joined in platform, ICA, network order; three platform roots plus the single ICA
     * root give four entries, with the ICA root at index 3.
     */
    public File[] getRoots()
    {
        if (rootsCache != null) 
            return rootsCache;
        
        File[] defaultRoots = new File[0];
        File[] icaRoots = new File[0];
        File[] remoteRoots = new File[0];

        // Gather up roots
        if (useDefaultView)  {
            defaultRoots = filterDesktopRoots(defaultView.getRoots());
        }
        if (useIcaView)  {
            icaRoots = icaView.getRoots();
        }
        if (useRemoteView){
            remoteRoots = remoteView.getRoots();
        }
        
        rootsCache = new File[defaultRoots.length + icaRoots.length + remoteRoots.length];
        
        // Copy merged list:
        for (int i = 0; i < defaultRoots.length; ++i)
            rootsCache[i] = defaultRoots[i];
        for (int i = 0; i < icaRoots.length; ++i)
            rootsCache[i+defaultRoots.length] = icaRoots[i];
        for (int i = 0; i < remoteRoots.length; ++i)
            rootsCache[i+defaultRoots.length+icaRoots.length] = remoteRoots[i];
                    
    
        return rootsCache;
    }
    /**
     * A lone root whose name matches the localized Desktop string is replaced by the entries of
     * its first listed child, each wrapped by createFileSystemRoot; any other root list is
     * returned as it is.
     */
    private File[] filterDesktopRoots(File[] rootsIn) {
                
        // If the root is "Desktop" or a localized Desktop equivalent, then filter
        String desktopName = ResourceUtils.getStringOrDefault(ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle"),
                "Desktop", "Desktop");
        if (rootsIn.length != 1)
            return rootsIn;
        if (!rootsIn[0].toString().equals(desktopName))
            return rootsIn;
        
        //  It is a single Desktop: use the entries of its first folder
        //  as the roots array
        Vector valid = new Vector();

        // The entries of the Desktop's first child become the roots, each wrapped by
        // createFileSystemRoot.
        File desktopFolders[] = rootsIn[0].listFiles();
        File desktopFiles[] = desktopFolders[0].listFiles();
        
        File[] rootsOut = new File[desktopFiles.length];
        for (int i = 0; i < desktopFiles.length; ++i)
            rootsOut[i] = createFileSystemRoot(desktopFiles[i]);
        
        return rootsOut;
    }


    /**
     * Each remaining query goes to the view chosen for its first File argument, so isParent routes
     * by the folder, not by the child.
     */
    public File getChild(File dir, String filename) {return viewFor(dir).getChild(dir, filename); }
    public java.lang.String getSystemTypeDescription(File _file) {return viewFor(_file).getSystemTypeDescription(_file); }
    public boolean isFileSystem(File _file) {return viewFor(_file).isFileSystem(_file); }
    public boolean isFileSystemRoot(File dir) {return viewFor(dir).isFileSystemRoot(dir); }
    public boolean isParent(File folder, File _file) {return viewFor(folder).isParent(folder, _file); }
    public Boolean isTraversable(File _file) {return viewFor(_file).isTraversable(_file); }
}
