package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

/**
 * Implementation of FileSystemView which provides all information necessary for
 * the NetworkBrowser to use the JFileChooser to present network objects 
 * (servers, shares, folders and files) to the user.
 *<P>
 * The network file and folder information is disguised as File
 * objects for the FileChooser.<BR> 
 * <UL>
 * <LI><B>No actual files or folders exist behind the File
 * objects created/handled by this class</B>. All of the network object 
 * information is returned
 * to a GUI thread via an IMAEvent.</LI>
 * <LI><B>There is no pathname protocol that you can learn
 * and then create arbitrary File objects</B>.</LI>
 * <LI><B>You can only navigate through the network by traversing
 * down (and optionally back up) the network hierarchy as provided by the server.</B></LI> 
 * </UL>
 * <P> 
 * When the base FileChooser walks through the named objects on the system (files and 
 * folders), it gets most of the information about the system objects through this class
 * interface. The JFileChooser in turn presents the named
 * objects to the user for interaction.
 * <P>
 * Each network object is an ImaFile, a class derived from the standard File class,
 * which carries the type of the network object.
 */
public class NetworkFileSystemView extends FileSystemView {
    
    /** Connection to retrieve system level information */
    private EventPlugin connection = null;
        
    /** NetworkBrowser associated with this class. */
    private ImaFileChooser parent = null;
        
    /** pseudoFile to hold the top level of Network Neighborhood */
    private ImaFile homeDirectory = null;
        
    /** Cache of the contents under Network Neighborhood */
    private ImaFile [] neighborhoodCache = null;
        
    /** pseudoFile to hold the top level of Entire Network */
    private ImaFile entireNetwork = null;

    /** Cache of the contents under Entire Network */
    private ImaFile [] networkCache = null;
    
    /** Request Id for pending request */
    private int pendingRequestId = -1;
    
    /** number of seconds to wait for network enum request to complete */
    private static final int TIMEOUT_SECONDS = 60;
    
    /** credentials used to access network resources */
    private static Credentials sharedCredentials = null;
    
    /** The credential associated with the current browser session. */
    private Credentials credentials = null;
    
    /** True if the user may be offered to retry requests that failed due to network failure */
    private boolean allowRetry = true;
    
    /** Should user be notified of connect errors? */
    private boolean notifyOnError = true;
    
    /** Indicates if an error dialog has been shown. Used to prevent an unlimited
        number of error dialogs from being opened at one time */
    private boolean errorShown = false;
    
    /**
     * A localized string describing the Can Not Connect Network Message.
     */ 
    private String cannotConnectMessage;
   
    /**
     * A localized string describing the Can Not Connect Network Title.
     */ 
    private String cannotConnectTitle;
   
    /**
     * A localized string describing the Credential String Message.
     */
    private String credentialMessage;
    
    /** Status of last request (valid while waiting for the reply) */
    private int status = OperationResult.IMA_RESULT_FAILURE;

    /** Debug flag. */
    private static boolean debug = false;
        
    /**
     * A HashTable to cache all the system file objects returned from the system.
     * When an object is read from the system it gets added to the hash.                                 
     */
    private Hashtable pathCache = new Hashtable();
    
    /** Localized resources of this view. */
    private ResourceBundle resourceBundle;
    
    /** indicates if the caller is a handler of the event dispatch thread */
    private boolean inEventDispatch = false;
    
    /**
     * Creates a view that browses the network through the given connection.
     */
    public NetworkFileSystemView(final EventPlugin connection, final ImaFileChooser parent, final Credentials initialCredentials) {
        this.connection = connection;
        this.parent = parent;
         
        // Without initial credentials the view uses the static shared ones. Only the first such
        // view fetches them from the default session, so every later view without its own
        // credentials starts with that same object.
        if(initialCredentials != null) 
            setCredentials(initialCredentials);
        else {
            if(sharedCredentials == null)
                sharedCredentials = UserSalProvider.getDefaultSession();
            credentials = sharedCredentials;
        }
              
        resourceBundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
         
        String neighborhoodStr = ResourceUtils.getLocalizedString(resourceBundle,"NetworkNeighborhood","NetworkNeighborhood");
        String networkStr  = ResourceUtils.getLocalizedString(resourceBundle,"EntireNetwork","EntireNetwork");
        cannotConnectMessage = ResourceUtils.getLocalizedString(resourceBundle,"CanNotConnectNetworkMsg","CanNotConnectNetworkMsg");
        cannotConnectTitle = ResourceUtils.getLocalizedString(resourceBundle,"CanNotConnectNetworkTitle","CanNotConnectNetworkTitle");
        credentialMessage = ResourceUtils.getLocalizedString(resourceBundle,"NeedCredentialToBrowseNetwork","NeedCredentialToBrowseNetwork");
        
        // The roots are built once here. They are told apart elsewhere only by type: 0 for Network
        // Neighborhood and 1 for Entire Network.
        homeDirectory = new ImaFile(null, neighborhoodStr, 0, this);
        entireNetwork = new ImaFile(null, networkStr, 1, this);
        
    }
    
    /**
     * Set the credentials used browsing the network by this view. 
     * If the view is shared (read only) then the new credential also becomes
     * the shared one used by views created later.
     * @param c user credentials to use in future browsing actions.
     */
    private void setCredentials(final Credentials c) {
        credentials = c;
        // Only a read-only chooser publishes new credentials to sharedCredentials, so an editable
        // chooser never changes what later views start with.
        if(parent.isReadOnly())
           sharedCredentials = c;
    }
    
    /**
     * Send a request for the network resources under a path.
     * @param file The current path.
     * @param resources Receives the resources found.
     * @param allowRetry Passed on to the request event.
     */
    private void sendNetworkRequest(final ImaFile file, final Vector resources, final boolean allowRetry) {
        // Callers always hold this view's monitor, since both awaitNetworkResources and
        // getNetworkResourcesReply are synchronized. The reply handler therefore cannot compare
        // against pendingRequestId before it is assigned at the end of this method.
        int objType = file.getType();
        String path = file.getPath();
        // For type 2 the server gets the bare name rather than the full path.
        if(objType == 2)
           path = file.getName();
        if (debug) System.out.println ("getNetworkResources: path = " + path + "; type = " + objType);
        
        // Field order is int type, string path, string user name, int length, then that many
        // bytes. The receiving side reads them in this order, so any change must keep it.
        CommandBuffer commandBuffer = new CommandBuffer ();
        
        commandBuffer.writeInt(objType);
        commandBuffer.writeString(path);
        
        byte[] ticket = credentials.getTicket();
        if (debug) System.out.println("Username: " + credentials.getUserName());
        if (debug) System.out.println(credentials.ticketToString());
        
        // A ticket takes precedence: the user name is sent empty and the ticket bytes follow.
        // Without a ticket the user name goes with the encrypted password, or with a length of 0
        // when there is none.
        if(ticket != null) {
            //if there is a ticket, just send a zero length user name 
            commandBuffer.writeString("");
            commandBuffer.writeInt(ticket.length);
            for (int i=0; i<ticket.length; ++i)
                commandBuffer.writeByte(ticket[i]);
        }
        else {
            commandBuffer.writeString(credentials.getUserName());
            byte[] password = credentials.getEncryptedPassword();
            if(password != null) {
                commandBuffer.writeInt(password.length);
                for (int i=0; i<password.length; ++i)
                    commandBuffer.writeByte(password[i]);
            } 
            else {
                commandBuffer.writeInt(0); // zero length password
            }
        }
                
        // network resource enumeration request
        ImaEvent event = connection.createMessageWithHandler(
            (short) 39, 
            (short) -32764, 
            commandBuffer, 
            new ReplyDispatcher(this, resources)
        );
                
        // The requested file travels with the event and comes back as payload. The reply handler
        // uses it as the parent of every ImaFile it builds.
        event.setPayload(file);
        event.setTimeout(TIMEOUT_SECONDS);
        // The flag is passed to setExpired unchanged. The resend after new credentials passes
        // false.
        event.setExpired(allowRetry);
                
        // Send command to server.
        connection.sendEvent(event);
        
        // Save event id. We will ignore any calls to the reply handler 
        // that don't contain this key.
        pendingRequestId = event.getChannelId();
    }
    
    /**
     * Block waiting for a network request. This method sends the request to
     * the server and blocks until that request is complete. The thread that
     * invokes this method is arbitrary.
     * @param file The current path.
     * @param resources Receives the resources found.
     */
    private synchronized int awaitNetworkResources(final ImaFile file, final Vector resources) {
        // wait releases this monitor so the synchronized reply handler can run, fill resources and
        // call notifyAll. The overall wait is 120 s, twice the 60 s request timeout. It is not
        // restarted when the handler resends with new credentials.
        int result = OperationResult.IMA_RESULT_FAILURE;
                
        sendNetworkRequest(file, resources, true);
            
        setWaitCursor(true);
        
        if (debug) System.out.println ("Wait on mutex.");
        
        // we are about to block the caller thread. Remember if the caller
        // is the event dispatch thread, the reply handler then does not
        // query the user for credentials.
        if(SwingUtilities.isEventDispatchThread()) 
            inEventDispatch = true;
                          
        try {
            // Resetting status after sending is still in time, because the reply handler needs
            // this monitor and cannot run until wait releases it. If no reply arrives within 120
            // s, status is still failure and that is what gets returned.
            status = OperationResult.IMA_RESULT_FAILURE;
            wait(120000);
            result = status;
        }
        catch (Exception e) {
            // Clearing the id makes a reply arriving after the interruption be ignored by
            // getNetworkResourcesReply.
            pendingRequestId = -1;
            result = OperationResult.IMA_RESULT_FAILURE;
            if (debug) System.out.println ("Wait interrupted!! e = " + e);
        }

        // Cleared after the wait, so later replies may again ask the user for credentials.
        if(SwingUtilities.isEventDispatchThread()) 
            inEventDispatch = false;    
                
        setWaitCursor(false);
        
        return result;
    }
    
    /**
     * Handle an asynchronous network resource reply event from the tunneling
     * layer.
     * @return The result of the network request. A non-zero result indicates
     * an error. A result of zero indicates that some resources may have been
     * returned.
     */
    private synchronized int getNetworkResourcesReply(final ImaEvent event, final Vector resources) {
        // Ensure that we are not getting a leftover event delivered after the
        // originally waiting thread has been interrupted.
        if (event.getChannelId() != pendingRequestId)
        {
            if (debug) System.out.println ("NBFileSystemView::getNetworkResourcesReply - Respond not expected, waiting thread could have been interrupted");
            // A stale reply leaves status, resources and the waiting thread untouched.
            return OperationResult.IMA_RESULT_SUCCESS;
        }
        
        // Retrieve fileNode of this event.
        ImaFile file = (ImaFile) event.getPayload();
        // Event status 0 means a reply body can be read. Status 2 is handled below as a timeout.
        // Any other value only wakes the waiter with that status.
        status = event.getStatus();
        if (status == 0) {
            try {
                // The body starts with the server's result code, which replaces the event status.
                status = event.readInt();
                if (debug) System.out.println ("getNetworkResourcesReply returns status " + Integer.toHexString(status));
                if (status == OperationResult.IMA_RESULT_SUCCESS) {
                    // The body is a list of groups, each an int object type followed by a vector
                    // of names, ended by type 0xFFFF. Every name becomes an ImaFile of its group's
                    // type under the requested file. For example, type 3 with names A and B adds
                    // two type-3 children.
                    for(int objType = event.readInt();
                        objType != 0xFFFF;
                        objType = event.readInt()) {
                        Enumeration list = event.readStringVector().elements();
                        while(list.hasMoreElements()) {    
                            String name = (String)list.nextElement();
                            resources.add(new ImaFile(file, name, objType, this));
                        }
                    }
                } else if (status == OperationResult.IMA_RESULT_INVALID_ACCOUNT) {
                    // don't query user for new credentials if the caller
                    // is the event dispatch thread or the file chooser is
                    // not shared
                    if(!inEventDispatch && parent.isReadOnly()) {
                            
                        // create task to query for credentials
                        UserEnumTask task = new UserEnumTask(this);
                            
                        // execute this task in the event dispatch thread,
                        // blocking this thread until the task is complete
                        if(SwingUtilities.isEventDispatchThread()) 
                            task.run();
                        else {
                            // invokeAndWait must not run on the event dispatch thread, hence the
                            // direct run above. This point is only reached when the blocked caller
                            // is not the event dispatch thread, so that thread is free to show the
                            // dialog.
                            SwingUtilities.invokeAndWait(task);
                        }
                            
                        Credentials result = task.getResult();
                        if(result != null) {
                            // The resend reuses the same resources vector, with retry disabled.
                            // Returning here skips notifyAll, so the waiter keeps waiting inside
                            // its original 120 s for the second reply, which sets status again.
                            setCredentials(result);
                            // the user typed in credentials that may be used instead, retry the request        
                            sendNetworkRequest(file, resources, false);
                            // since the stored and status variables are already set, we can return now
                            return status;
                        } else {
                            // the user did not provide credentials, thus notify the user
                            if(!errorShown && notifyOnError) {
                                // errorShown is never cleared in this class, so each view shows at
                                // most one invalid-account dialog. Other errors are not limited by
                                // it.
                                SwingUtilities.invokeLater(new ErrorDialogTask(this, status));
                                errorShown = true;
                            }
                        }
                            
                    } else {
                        if(!errorShown && notifyOnError) {
                            SwingUtilities.invokeLater(new ErrorDialogTask(this, status));
                            errorShown = true;
                        }
                    }
                    
                    
                } else if(status == OperationResult.IMA_RESULT_NETWORK_FAILURE) {
                    // let the user choose whether to retry the request
                    if(allowRetry && notifyOnError)
                        SwingUtilities.invokeLater(new ConfirmTask(this));
                } else {
                    // Any other server result is reported every time while notifyOnError is set.
                    if(notifyOnError)
                        SwingUtilities.invokeLater(new ErrorDialogTask(this, status));
                }
            } catch (Exception e) {
                // A malformed body or a failing invokeAndWait ends up here. status keeps the last
                // value read, and the waiter is still notified below.
                if (debug) System.out.println ("NBFileSystemView::getNetworkResourcesReply - invalid parameter list");
            }
        } else if(status == 2) {
            // the request timed out
            if(notifyOnError) {
                SwingUtilities.invokeLater(new ErrorDialogTask(this, 2));
            }
            if (debug) System.out.println ("NBFileSystemView::getNetworkResourcesReply - request timed out");
        }
        
        try {
            // Reached for every current reply except the credential resend, so the waiting caller
            // wakes with status as set above.
            notifyAll();
        } catch (Exception e) {
            if (debug) System.out.println ("Exception during notify!!!!");
        }
        return status;
        
    }
    
    /**
     * Set the wait cursor for this Parent.
     * @param value true for the wait cursor, false for the default cursor
     */
    public void setWaitCursor(final boolean value) {
        // Without a chooser component there is no cursor to change.
        if(parent.getChooser() == null)
            return;
        
        if (value)
            parent.getChooser().setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
        else
            parent.getChooser().setCursor(Cursor.getDefaultCursor());      
    }
    
    /**
     * Retrieve a list of files from the server using the specified file as 
     * the current directory.
     * @param dir The File resource to use.
     * @return Files contained in the current directory.
     */
    private ImaFile[] getFilesFromServer(final ImaFile dir) {
        // Only the two roots are cached, and only after a successful request. A failed request
        // returns an empty array and is tried again on the next call. All other directories are
        // fetched every time, and the caches are never cleared here.
        ImaFile[] fileArray = null;
        
        // If we are browsing the root directories then return cached roots
        if(dir.getType() == 0) 
            fileArray = neighborhoodCache;
        else if (dir.getType() == 1) 
            fileArray = networkCache;
                                
        // If not then go for the server
        if (fileArray == null) {
            Vector resources = new Vector();
            // Blocks the calling thread, which may be the event dispatch thread, for up to 120 s.
            int status = awaitNetworkResources(dir, resources);
            if (debug) System.out.println("getNetworkResources returns 0x" + Integer.toHexString(status));
            if (debug) System.out.println("resources size = " + resources.size());
            if (status == OperationResult.IMA_RESULT_SUCCESS) {
                // Cache the contents of the root directories
                if(dir.getType() == 0) {
                    neighborhoodCache = new ImaFile[resources.size()];
                    resources.copyInto(neighborhoodCache);
                    fileArray = neighborhoodCache;
                    if (debug) System.out.println ("populating neighborhood array, size = " + neighborhoodCache.length);
                }
                else if(dir.getType() == 1) {
                    networkCache = new ImaFile[resources.size()];
                    resources.copyInto(networkCache);
                    fileArray = networkCache;
                    if (debug) System.out.println ("populating network array, size = " + networkCache.length);
                }
                else {                  
                    fileArray = new ImaFile[resources.size()];
                    resources.copyInto(fileArray);
                }
            } 
            // return an empty array if the request failed
            if(fileArray == null)
                fileArray = new ImaFile[0];
        }
        if (debug) System.out.println ("Returning from getFilesFromServer, fileArray size = " + fileArray.length);
        return fileArray;
    }
   
    /**
     * No network resource is hidden, so useFileHiding has no effect.
     */
    public boolean isHiddenFile(File f) {
        return false;
    }
    
    // File factory
    
    /**
     * Factory method to create a "filename" file object, given a folder and
     * a filename.
     * @param containingDir  A Folder object that will contain the new path
     * @param filename  The name of the new path, to be created in containingDir
     *
     * @returns  File object representing the new file
     */
    public File createFileObject(File containingDir, String filename) {
        // A name already cached under dir is returned as it is. Under a type 4 or 5 parent an
        // unknown name becomes a new type-6 ImaFile. Under any other type the containing directory
        // itself is returned.
        if (containingDir instanceof ImaFile) {
            ImaFile dir = (ImaFile)containingDir;
            if (debug) System.out.println("NBFileSystemView::createFileObject, dir = " + dir.getCanonicalPath() + "; filename = " + filename);
            ImaFile f = resolveChild(dir, filename);
            if (f != null) {
                return f;
            } else if (dir.getType() == 4 || dir.getType() == 5) {
                return new ImaFile(dir, filename, 6, this);
            } else {
                return containingDir;
            }
        }
        else
            return super.createFileObject(containingDir, filename);
    }
    
    /**
     * Factory method to create a File object, given a path name.
     * @param fullPath  Fullpathname of file to be returned.
     *
     * @returns  File representing the file to be returned
     */
    public File createFileObject(String fullPath) {
        String path = fullPath;
        if (path == null) path = "";
        if (debug) System.out.println("NBFileSystemView::createFileObject, Path = " + path);
        // Null and empty both mean the Network Neighborhood root. An unknown path is not asked of
        // the server; a new ImaFile is built from it, with homeDirectory passed along.
        if (path.length() == 0)
            return homeDirectory;
           
        ImaFile f = lookupPath(path);
        if (f == null) {
            f = new ImaFile(path, homeDirectory, this);
        }
        
        return f;
    }
    
    /**
     * Default implementation for creating a new folder.
     *
     * @param containingDir  A Folder object contain the new folder.
     *
     * @throws IOException if containingDir is null.
     * @returns  A new folder.
     */
    public File createNewFolder(File containingDir) throws IOException {
        if (containingDir == null) {
            throw new IOException("Containing directory is null:");
        }    
        
        return null;
    }
    
    // File lists

    
    /**
     * Returns the list of files and folder in a directory.
     *
     * @param dir      A Folder object used to specify a group of files.
     * @param useFileHiding  If true, use filename filtering.
     *
     * @returns  List of files in the directory.
     */
    public File[] getFiles(File dir, boolean useFileHiding) {
        File[] files = null;
        
        // Any directory that is not an ImaFile lists as empty.
        if (dir != null && dir instanceof ImaFile) {
            files = getFilesFromServer((ImaFile)dir);
        } else {
            files = new ImaFile[0];
        }
        return files;
    }
    
    // Mounting
    
    /**
     * Determines accessibility: the roots, server and share paths are
     * accessible, any other file only if it is listed under its parent.
     *
     * @param f  A Folder object to get accessibility information.
     *
     * @returns  true if folder is accessible.
     */
    public boolean isAccessible (ImaFile f) {
        // The two roots are accessible without a request.
        if ( f == homeDirectory || f == entireNetwork) {
            return true;
        } else {
            String path = f.getPath();
            if (ImaFile.isUncPath(path)) {
                // Server or share paths need not be looked up to be accessible
                String pathSegment = path.substring(2);
                if(pathSegment.endsWith("\\")) {
                   pathSegment = pathSegment.substring(0, pathSegment.length()-1); 
                }
                if (pathSegment.indexOf("\\") == -1)
                    return true;
            }
            
            // if all else fails, we look it up
            ImaFile parent = (ImaFile)f.getParentFile();
            // Without a parent or a key there is nothing to compare, so the file counts as not
            // accessible.
            if (parent == null || f.getKey() == null) {
                return false;
            } else {
                // Error dialogs are suppressed while the parent is listed just for this check.
                notifyOnError = false;
                ImaFile [] children = getFilesFromServer(parent);
                notifyOnError = true;
                int numChildren = (children == null) ? 0 : children.length;
                String key = f.getKey();
                for(int i = 0; i < numChildren; i++) {
                    // Keys are compared case-insensitively.
                    if(key.equalsIgnoreCase(children[i].getKey()))
                        return true;
                }
                return false;
            }
        }
    }
    
    /**
     * Returns the Home path object.
     * @returns  Returns the home directory path of the main window.
     */
    public File getHomeDirectory() {
        return homeDirectory;
    }
    
    /**
     * Returns the default folder
     * @returns   Returns the default folder
     */
    public File getDefaultDirectory() {
        return homeDirectory;
    }
    
    /**
     * Returns the folder's parent
     * @param dir Folder object of folder representing the directory in question
     *
     * @returns The Folder object of folder's parent
     */
    public File getParentDirectory(File dir) {
        if (dir != null && dir instanceof ImaFile) {
            return ((ImaFile) dir).getParentFile();
        } else {
            return super.getParentDirectory(dir);
        }
    }
    
    /**
     * Returns a default array of root folders.
     *
     * @returns   Array of Folder objects representing default root directories.
     */
    public File[] getRoots() {
        // A new array is built on each call, so callers may change it without touching the view.
        ImaFile[] roots = new ImaFile[2];
        roots[0] = homeDirectory;
        roots[1] = entireNetwork;
        return roots;
    }
    
    /**
     * Returns true if folder is a root
     *
     * @param folder Folder object of folder representing the directory in question
     *
     * @returns True if folder is a root
     */
    public boolean isRoot(File folder) {
        if (folder != null && folder instanceof ImaFile) {
            ImaFile f = (ImaFile)folder;
            return (f.getType() == 0 || f.getType() == 1);
        } else {
            return false;
        }
    }
    
    /**
     * Entries are keyed by canonical path in upper case, as lookupPath looks them up.
     */
    public void cachePath(ImaFile f) {
        pathCache.put(f.getCanonicalPath().toUpperCase(), f);
    }
    
    public ImaFile lookupPath(String path) {
        return (ImaFile)(pathCache.get(path.toUpperCase()));
    }
    
    /**
     * Builds the path a cached child would have and looks it up. Returns null if that child was
     * never cached.
     */
    public ImaFile resolveChild(ImaFile parent, String name) {
        String path = parent.getCanonicalPath();
        switch(parent.getType()) {
            
            case 0:
            case 2:
           
                // Under the neighborhood root or a type 2 parent, the child path is the bare UNC
                // name: name SRV gives \\SRV.
                path = "\\\\" + name;
                break;
                          
            case 1:
            
                // Under Entire Network the digit 2 is appended. For example, parent path P and
                // name D give P\D\2.
                path = path + "\\" + name + "\\" + 2;
                break;
                
            case 3:
            case 4:
            case 5:
            
                // add the name of the child to the parent's path 
                path = path + "\\" + name;
                break;
                
            // For any other type the parent's own path is looked up.
            default:
                break;
        }
        
        return lookupPath(path);
        
    }
    /**
     * Checks to see if the file is a computer node.
     * @param f A File object representing a drive or folder, usually a parent.
     *
     * @returns True if the file is a computer node.
     */
    public boolean isComputerNode(File f) {
        return false;
    }
    
    /**
     * Checks to see if the file is a file system.
     * @param f A File object representing a drive or folder.
     *
     * @returns True if the file is a file system.
     */
    public boolean isFileSystem(File f) {
        
        if(f != null && f instanceof ImaFile) {
            // Files that are not ImaFile count as file system objects.
            return ((ImaFile)f).isNamedContainer();
        }
        else {
            return true;
        }    
    }
    
    /**
     * Checks to see if the file is at the topmost root of a file system.
     * @param f A File object representing a drive or folder.
     *
     * @returns True if the file is at the topmost root of a file system.
     */
    public boolean isFileSystemRoot(File f) {
        // The two network roots count as file system roots.
        return isRoot(f);
    }
    
    /**
     * Checks to see if the file is a floppy drive.
     * @param f A File object representing a drive or folder.
     *
     * @returns True if the file is a floppy drive.
     */
    public boolean isFloppyDrive(File f) {
        return false;
    }
    
    /**
     * Checks to see if the file is a drive.
     * @param f A File object representing a drive or folder.
     *
     * @returns True if the file is a drive.
     */
    public boolean isDrive(File f) {
        return false;
    }
    
    /**
     * Retrieves the system name of the file.
     * @param f A File object representing a drive or folder.
     *
     * @returns String representing the system name of the file.
     */
    public String getSystemDisplayName(File f) {
        return f.getName();
    }
    
    // Accessors used by the helper tasks of this view.
    
    static int replyReceived(NetworkFileSystemView view, ImaEvent event, Vector resources) {
        // These static accessors give the helper tasks in this package access to the view's
        // private state.
        return view.getNetworkResourcesReply(event, resources);
    }
    
    static ImaFileChooser chooserOf(NetworkFileSystemView view) {
        return view.parent;
    }
    
    static String credentialMessageOf(NetworkFileSystemView view) {
        return view.credentialMessage;
    }
    
    static Credentials credentialsOf(NetworkFileSystemView view) {
        return view.credentials;
    }
    
    static String cannotConnectMessageOf(NetworkFileSystemView view) {
        return view.cannotConnectMessage;
    }
    
    static String cannotConnectTitleOf(NetworkFileSystemView view) {
        return view.cannotConnectTitle;
    }
    
    static boolean setAllowRetry(NetworkFileSystemView view, boolean allowRetry) {
        view.allowRetry = allowRetry;
        return allowRetry;
    }
    
    static ResourceBundle resourceBundleOf(NetworkFileSystemView view) {
        return view.resourceBundle;
    }
    
}
