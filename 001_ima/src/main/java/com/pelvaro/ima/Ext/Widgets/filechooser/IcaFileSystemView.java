package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

/**
 * class IcaFileSystemView
 *
 * view filter for the file chooser to support the browsing of remote file systems
 * on IMA servers.
 *
 * Directory cache ids are kept in the RemoteFile objects themselves. When a
 * directory has no cached id, one is queried through the directory object;
 * folder listings are then requested through the file SAL with that id.
 */
public class IcaFileSystemView extends FileSystemView
                               implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer
{
    private ImaFileChooser frame = null;
    private com.pelvaro.ima.Ext.FileSAL.FolderListing fileList = null;
    private String[] serverNames = null;
    /**
     * Released by compare() on every server enumeration event. getFiles() and isVisibleEntry()
     * wait on it while serverNames is still null.
     */
    private com.pelvaro.ima.Ext.Framework.Tools.TimedMutex waiter = new com.pelvaro.ima.Ext.Framework.Tools.TimedMutex(0);
    private String lastName = null;
    private String homePath = null;

    private static String networkFailureMsg;
    private static String networkFailureTitle;


    /**
     * Localized name of the single root. It is also the absolute path that getFiles() and
     * isVisibleEntry() compare against to recognise the server list.
     */
    public static String serverRootName = null;

    //
    // static storage for SAL clients, created once and shared by all instances
    public static com.pelvaro.ima.Ext.FileSAL.FileSalClient fileSal = null;
    public static com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL commSal = null;

    /**
     * Creates the shared SAL clients on first use and then starts an asynchronous server
     * enumeration. Selection kind 11 uses the ICA browser enumeration; any other kind enumerates
     * servers of that type. Results arrive through compare().
     */
    public IcaFileSystemView(com.pelvaro.ima.Ext.Framework.connection.EventPlugin plugin, ImaFileChooser owner)
    {
        frame = owner;
        // The static clients are built with the first instance's plugin; later instances reuse
        // them even when given a different plugin.
        if ( fileSal == null )
            fileSal = new com.pelvaro.ima.Ext.FileSAL.FileSalClient( plugin );

        if ( commSal == null )
            commSal = new com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL( plugin );

        // The localized strings are loaded once, guarded by serverRootName; the failure message
        // and title are set only here.
        if ( serverRootName == null )
        {
            ResourceBundle bnd = com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.loadBundle(this,
                    "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
            serverRootName = com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.getLocalizedString(bnd, "IMAServers", "IMA Servers");
            networkFailureMsg = com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.getLocalizedString(bnd, "NetworkFailureMsg", "NetworkFailureMsg");
            networkFailureTitle = com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.getLocalizedString(bnd, "NetworkFailureTitle", "NetworkFailureTitle");
        }
        // Start the asynchronous server enumeration
        if (frame.getSelectionKind() != 11)
            commSal.EnumServerByType(this, frame.getSelectionKind(), true);
        else  commSal.requestIcaBrowserEnumServers(this, -1, -1, null, true );
    }

    // Client compare method for asynchronous server browse
    public int compare(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent evt)
    {
        // Scorer callback. Every event releases the waiter, including failures and unknown events,
        // so a waiting getFiles() always wakes. Status 2 returns 1; all other events return 0.
        int retval = 0;
        // E.g. event ids 0x8027 and 0x0027 both become 39 and take the same case.
        int eventType = evt.getEventId() & 0x7fff; // mask out the high bit

        if (evt.getStatus() == 2)
        {
            retval = 1; // break
            waiter.release();
        }
        else
        {
            switch (eventType)
            {
            // The server list is stored before the waiter is released, so a woken reader sees the
            // new serverNames.
            case 39:
                enumerateIcaServers(evt);
                waiter.release();
                break;
            case 59:
                enumerateServersByType(evt);
                waiter.release();
                break;
                
            default:
                waiter.release();
            }
        }
        return retval;
    }


    /*
     * Deliver the results of an enumerate-servers-by-type response
     */
     private void enumerateServersByType(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent evt)
     {
         Vector servers = new Vector( 10 );
         Vector filteredServers = new Vector( 10 );

         // On a failed result serverNames is left unchanged, possibly still null; the server root
         // then lists as empty.
         if (commSal.EnumServerByType_R( evt, servers ).value == com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS)
         {
             // keep only the servers the chooser allows
             Enumeration enumeration = servers.elements();
             while ( enumeration.hasMoreElements() )
             {
                 com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo data  = (com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo)enumeration.nextElement();


                 String n = data.getNodeName();
                 // Only names accepted by the owner's isAllowedType are kept, in the order of the
                 // response.
                 if ( frame.isAllowedType( n ) )
                 {
                     filteredServers.addElement( n );
                 }
             }
             serverNames = new String[ filteredServers.size() ];
             filteredServers.copyInto( serverNames );
         }
     }



    /*
     * Deliver the results of an ICA browse enum server response
     */
     private void enumerateIcaServers(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent evt)
     {
         Vector servers = new Vector( 10 );
         Vector filteredServers = new Vector( 10 );

         if (commSal.IcaBrowserEnumServers_R(evt, servers).value == com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS) {

             // keep only the servers the chooser allows
             Enumeration enumeration = servers.elements();
             while ( enumeration.hasMoreElements() )
             {
                 // This response holds plain name strings, unlike the NodeInfo objects of the
                 // by-type response.
                 String n = (String)enumeration.nextElement();
                 if ( frame.isAllowedType( n ) )
                 {
                     filteredServers.addElement( n );
                 }
             }
             serverNames = new String[ filteredServers.size() ];
             filteredServers.copyInto( serverNames );
         }
     }


    /*
     *
     * Get the list of Servers
     *
     */
    public String[] getServerNames() { return serverNames; }
    public com.pelvaro.ima.Ext.FileSAL.FolderListing getFileList()   { return fileList; }


    public String getLastName()
    {
        return lastName;
    }

    public void clearLastName()
    {
        lastName = null;
    }

    public boolean isRoot(File f)
    {
        String parentPath = f.getParent();
        // A path with no parent always counts as a root.
        if ( parentPath == null) return true;
        return ( new RemoteFile(parentPath, (short) 2, this).equals(f) );
    }


    /*
     *	createNewFolder
     *
     */
    public File createNewFolder(File containingDir) throws IOException
    {
        if (containingDir == null)
            throw new IOException("Containing directory is null:");
        return null;
    }


    /*
     * Control the visiblity of drives/files
     */

    public boolean isHiddenFile(File f)
    {
        // No entry is hidden by this check; remote listings hide entries by type bit 8 instead.
        return false;
    }


    /* The single root holding the servers */
    public File[] getRoots()
    {
        // Always exactly one root, the server list, built with type 2 as isRoot and
        // getParentDirectory also do.
        File[] roots = new RemoteFile[ 1 ];
        roots[0] = new RemoteFile( serverRootName, (short) 2, this);
        return roots;
    }

    public void setHomePath(String homePath) {
        this.homePath = homePath;
    }
    public File getHomeDirectory() {
        // Without a home path the home is the server root; otherwise homePath is resolved below
        // it.
        File home = createFileObject(serverRootName);
        if(homePath == null) {
            return home;
        } else {
            return createFileObject(home, this.homePath);
        }        
    }

    /* Create a file object from a directory object and file name */
    public File createFileObject(File dir, String filename)
    {
        if (dir == null)
            return new RemoteFile(filename, this);
        else
        {
            // dir must be a RemoteFile; any other File throws ClassCastException.
            RemoteFile parent = (RemoteFile)dir;
            return new RemoteFile(parent, filename, this);
        }
    }
    public File createTypedFileObject(File dir, String filename, short filetype)
    {
        if (dir == null)
            return new RemoteFile(filename, filetype, this);
        else
        {
            RemoteFile parent = (RemoteFile)dir;
            return new RemoteFile(parent, filename, filetype, this);
        }
    }
    /* Create a file object from a path string */
    public File createFileObject(String name)
    {
        return new RemoteFile(name, this);
    }
    public File createTypedFileObject(String name, short filetype)
    {
        return new RemoteFile(name, filetype, this);
    }


    /*
     *	Get all the files in the given directory
     *  setting useFileHiding to true makes it only return visible (non-hidden) files
     *
     */
    public File[] getFiles(File dir, boolean useFileHiding)
    {
        int i, sz;

        // Cleared on every call, so getFileList() never returns a listing from an earlier
        // directory.
        fileList = null; // Clear the shared list

        // Initialize the list of files and directories we are going to return
        Vector result = new Vector( 10 );


        // Check to see if the requester wants to look at server info
        // If they do, send them the server list we got asynchronously
        if ( dir.getAbsolutePath().compareToIgnoreCase( serverRootName ) == 0 )
        {
            // Server enum is asynchronous, so wait for it to complete
            if (serverNames == null)
                waiter.await();

            // If the wait ends without a list, the server root shows as empty rather than failing.
            int nsvrs = (serverNames == null) ? 0 : serverNames.length;

            for (i = 0; i < nsvrs; i++)
            {
                File server = createFileObject(dir, serverNames[i]);                
                result.addElement( server );
            }

            File[] files = new RemoteFile[ result.size() ];
            result.copyInto( files );
            return files;
        }

        // Remote directories are listed through the file SAL using a cache id
        if ( dir instanceof RemoteFile && ((RemoteFile) dir).hasFixedPath() )
        {
            RemoteFile dirObj = (RemoteFile) dir;
            // A cache id of 0 means none. One is queried, and if that also yields 0, the directory
            // lists as empty.
            int id = dirObj.getCacheId();  // get any cached ID we can find
            if (id == 0)
                id = dirObj.queryCacheId();  // ask for an ID
            if ( id == 0 ) 
            {
                return new File[0]; 
            }
            return listRemoteFiles(dir, id, useFileHiding); // read the files in this directory
        }

        // Other files fall back to File.list(). A null result, which File.list() gives for a
        // non-directory or an I/O error, gives an empty listing.
        String[] subdirs = dir.list();
        sz = (subdirs == null) ? 0 : subdirs.length; 
        
        for (i = 0; i < sz; i++)
        {
            File newf = createFileObject(dir, subdirs[i]);
            if (useFileHiding == false)
            {
                result.addElement(newf);
            }
            else if (!isHiddenFile(newf))
            {
                result.addElement(newf);
            }
        }
        // Now turn the result into a File[] and return it
        File[] files = new RemoteFile[ result.size() ];
        result.copyInto( files );
        return files;
    }

    /**
     * Blocks the calling thread until the file SAL delivers the listing for cacheId, and shows the
     * wait cursor meanwhile.
     */
    private File[] listRemoteFiles(File        dir,
                                   int         cacheId,
                                   boolean     useFileHiding)
    {
        // Build a '*' filter for the directory and request its listing
        String query = dir.getAbsolutePath();

        com.pelvaro.ima.Ext.FileSAL.PathParser filter = buildFilter( query );
        // A path without any separator cannot become a filter and lists as empty.
        if (filter == null) return new File[0];

        // The handler fills this shared listing, which getFileList() exposes after the call.
        fileList = new com.pelvaro.ima.Ext.FileSAL.FolderListing();

        //-----------------------------------------------------------
        // Have the background thread retrieve the folder listing 
        //-----------------------------------------------------------
        com.pelvaro.ima.Ext.Framework.Tools.TimedMutex parent = new com.pelvaro.ima.Ext.Framework.Tools.TimedMutex(0); // used for getting the subresult
        FolderEnumHandler subFolderProcessor = new FolderEnumHandler( fileSal, fileList, parent );

        // The handler receives parent; the await below returns once parent is released or the wait
        // is interrupted.
        fileSal.requestFolderEnum(cacheId, filter, "", subFolderProcessor, true);

        setWaitCursor(true); // Activate "wait" cursor
        //-----------------------------------------------------------
        parent.await();
        setWaitCursor(false); // Restore cursor
        //-----------------------------------------------------------

        if (parent.wasInterrupted())
        {
            // An interrupted wait yields an empty listing, and no refresh is scheduled.
            return new File[ 0 ];
        }

        // Now check the distinguished results for the operation
        if (subFolderProcessor.getResult().value != com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS)
        {
            // Refresh later on the event thread
            SwingUtilities.invokeLater(new ChooserRefreshTask(this));

            // A failed enumeration lists as empty for now; the queued refresh makes the chooser
            // ask again on the event thread.
            return new File[ 0 ];
        }

        // Initialize the list of files and directories we are going to return
        Vector directories = new Vector( 10 );

        //
        //  From the shared folder listing - create a File[]
        //
        try
        {
            int sz = fileList.count;
            for( int i = 0; i < sz; i++ )
            {
                // Skip over "." and ".." entries
                if ( ( fileList.names[ i ].compareTo(".") == 0 ) ||
                     ( fileList.names[ i ].compareTo("..") == 0 ))
                {
                    // The . and .. entries are dropped, so only real children are listed.
                    continue;
                }
                File newf = createTypedFileObject( dir, fileList.names[i], fileList.types[i]);

                if (useFileHiding == false)
                {
                    directories.addElement( newf );
                }
                else
                {
                    // Type bit 8 marks a hidden entry; e.g. type 10 is hidden and type 2 is not.
                    if  ( ( fileList.types[ i ] & 8 ) == 0 )  // not hidden
                    {
                        directories.addElement( newf );
                    }
                }
            }
        } catch (NullPointerException ex) {  // Swallow any NULL ptr's, bad server results
            // A listing with missing names or types is discarded whole and is never returned in
            // part.
            directories.clear();
        }

        // Now turn the result into a File[] and return it
        File[] files1 = new File[ directories.size() ];
        directories.copyInto( files1 );
        return files1;
    }


    /**
     * Check the cached directory for the existence of the given file,
     * return true if it is present.
     */
    public boolean isVisibleEntry( RemoteFile fileObject )
    {
        String query;
        // A file without a fixed path is never reported as present.
        if ( !fileObject.hasFixedPath() )
        {
            return false;
        }
        String targetPath = fileObject.getAbsolutePath();
        String targetFilename = fileObject.getName();

        // The server root itself always counts as present.
        if (targetPath.equalsIgnoreCase( serverRootName) )
            return true;

        int slash = targetPath.lastIndexOf(java.io.File.separatorChar);
        //  Note: the parent path keeps its trailing separator.
        if (slash != -1)
            targetPath = targetPath.substring(0, slash+1);

        // Directly below the server root: check the server list
        if (slash == serverRootName.length())
        {
            // Wait for the server list if necessary
            if (serverNames == null)
                waiter.await();
            // A separator right after the root name marks a server entry; e.g. index 11 for "IMA
            // Servers\srv". Servers are matched case-sensitively against serverNames.
            int sz = (serverNames == null) ? 0 : serverNames.length;

            for (int i = 0; i < sz; i++)
            {
                if (targetFilename.equals(serverNames[i]))
                    return true;
            }
            return false;
        }

        // Any deeper entry is searched case-insensitively in its parent's listing; with no cache
        // id it is reported as absent.
        int id = fileObject.getCacheId();

        if (id == 0)
            id = fileObject.queryCacheId();
        if ( id == 0 )
        {
            return false;
        }

        query = targetPath;

        // Have the background thread retrieve the folder listing

        com.pelvaro.ima.Ext.FileSAL.PathParser filter = buildFilter( query );
        if (filter == null) return false;


        com.pelvaro.ima.Ext.FileSAL.FolderListing files = new com.pelvaro.ima.Ext.FileSAL.FolderListing();
        com.pelvaro.ima.Ext.Framework.Tools.TimedMutex parent = new com.pelvaro.ima.Ext.Framework.Tools.TimedMutex(); // used for getting the subresult
        FolderEnumHandler subFolderProcessor = new FolderEnumHandler( fileSal, files, parent );
        
        fileSal.requestFolderEnum( id, filter, "", subFolderProcessor, true );

        setWaitCursor(true); // Activate "wait" cursor

        parent.await();

        setWaitCursor(false); // Restore cursor

        int sz = (files == null) ? 0 : files.count;
        for( int i = 0; i < sz; i++ )
        {
            if ( files.names[ i ].equalsIgnoreCase( targetFilename ) )
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Turns a chooser path into a '*' filter. The first separator ends the root name and the
     * second ends the server name, and the remainder gets a separator and '*' appended. With only
     * one separator the query is empty; with none, null is returned.
     */
    private com.pelvaro.ima.Ext.FileSAL.PathParser buildFilter( String name )
    {
        String query;
        // Turn the directory path into a '*' filter for the folder listing
        int slash = name.indexOf(java.io.File.separatorChar);
        if (slash == -1) return null;

        int colon = name.indexOf( java.io.File.separatorChar, slash+1);
        if ( colon == -1)
            query = "";
        else
        {
            String subPath = name.substring(colon);
            // A drive-letter remainder loses its leading separator; e.g. root\srv\C:\dir gives
            // C:\dir\* while root\srv\share gives \share\*.
            if ((subPath.length() > 2) &&
                (subPath.charAt(2) == ':') &&
                (Character.isLetter(subPath.charAt(1))))
            {
                query = name.substring(colon + 1) + java.io.File.separatorChar + "*";
            }
            else    // this is a regular folder
            {
                query = name.substring(colon) + java.io.File.separatorChar + "*";
            }
        }

        com.pelvaro.ima.Ext.FileSAL.PathParser filter = new com.pelvaro.ima.Ext.FileSAL.PathParser();
        filter.setPath( query );
        return filter;
    }




    /*
     * Returns the parent directory, carrying over the cache id of the
     * given directory unless the parent is the server root.
     */
    public File getParentDirectory(File dir)
    {
        String pname;
        if ( dir != null)
        {
            pname = dir.getParent();

            if ( pname == null )
                return null;

            RemoteFile pf = new RemoteFile(pname, (short) 2, this);

            // lastName records the parent's name on every call and stays until clearLastName().
            lastName = pf.getName();

            if (!lastName.equals(serverRootName))
                pf.setCacheId(((RemoteFile)dir).getCacheId());
            return pf;
        }
        else
            return null;
    }


    /**
     *   Private entry points, called from package methods in this file only
     */
    static ImaFileChooser getFrame(IcaFileSystemView i) { return i.frame; }
    static String getNetworkFailureMsg() { return networkFailureMsg; }
    static String getNetworkFailureTitle() { return networkFailureTitle; }

    public void setWaitCursor(boolean set) {
        // Does nothing while the owner has no chooser component.
        if (this.frame.getChooser() == null) {
            return;
        }
        if (set)
            frame.getChooser().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        else
            frame.getChooser().setCursor(Cursor.getDefaultCursor());
    }

}
