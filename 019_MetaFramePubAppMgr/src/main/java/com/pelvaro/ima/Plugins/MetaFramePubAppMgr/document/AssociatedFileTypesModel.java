package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminTree;
import com.pelvaro.ima.Ext.AdminMgrSAL.FolderReadListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.CallReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectUID;
import com.pelvaro.ima.Ext.Framework.Tools.Managers;
import com.pelvaro.ima.Ext.Framework.ui.AsyncModel;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileType;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Implementation of the model in a MVC (Model-View-Controller) relationship
 * between widgets which use associated file types.  It collects all the file 
 * types in the current farm tree and can provide them to the widget.
 * 
 */
public class AssociatedFileTypesModel extends AsyncModel
{
	protected PubAppService appService;

	/**
	 * All the file types found in the tree.
	 */
	protected Vector fileTypes = new Vector();

	/** 
	 * The file types from the EnumerateAssociatedFileTypes reply, keyed by
	 * their UIDs.  Stays null until that reply has arrived.
	 */
	protected Hashtable fileTypesByKey;

	/**
	 * The application/filetype cache of associated file types, keyed by the
	 * application node.
	 */
	protected Hashtable fileTypesByApp;

	/**
	 * Listener object to receive folder updates.
	 */
	private FolderReadListener listener = new FileTypesListener(this);

	/**
	 * Constructs an AssociatedFileTypesModel.
	 * @param serverObj The tree node in which to look for file types.
	 * @param service the ApplicationService to use when generating requests. 
	 */
	public AssociatedFileTypesModel(AdminTreeNode serverObj, PubAppService service)
	{
		super(serverObj);
		this.appService = service;
		fileTypesByApp = new Hashtable();
	}

	/**
	 * Gets a Vector of file types that we have gathered.  The file types in the 
	 * list are the same object stored in the model, and as such, SHOULD NOT BE 
	 * ALTERED.
	 * 
	 * @return the file types we have stored.
	 */
	public Vector getFileTypes()
	{
		// Vector.clone is a shallow copy: callers may change the returned list, but its elements
		// are the model's own objects.
		return (Vector)fileTypes.clone();
	}

	/**
	 * Determine if a certain application's file types have been loaded.
	 * 
	 * @param app The application to test for.
	 * @return True iff <code>app</code> has been loaded.
	 */
	public boolean isAppLoaded(AdminTreeNode app)
	{
		// Both parts are needed: until the enumerate reply has arrived, a cached list may still
		// hold unresolved ObjectUIDs instead of FileType objects.
		return ((fileTypesByKey != null) && (fileTypesByApp.get(app) != null));
	}

	/**
	 * Gets a vector of associated file types for a given application.
	 * @param app the application node in question. 
	 * @return the fileTypes, or null if not available.
	 */
	public Vector getAssociatedFileTypes(AdminTreeNode app)
	{
		// Until fileTypesByKey exists, cached lists may still hold raw ObjectUIDs, so nothing is
		// handed out.
		if(fileTypesByKey == null)
			return null;

		Vector list = (Vector)fileTypesByApp.get(app);
		
		if(list == null)
			return null;
		else
			return (Vector)list.clone();
	}

	// ************************** PROTECTED METHODS ***************************

	/**
	 * Sets up standard callbacks.
	 */
	protected void registerCallbacks()
	{
		// Each string is the name of a completion method of this class. Renaming either method
		// means changing the string here too.
		registerCallback(29, (short)32, "GetAssociatedFileTypesByAppUIDCompleted");
		registerCallback(29, (short)28, "EnumerateAssociatedFileTypesCompleted");
	}

	/**
	 * Fetches associated file types for given application and notifies the
	 * listeners upon completion.  
	 * 
	 * @param app Application for whom to fetch file types.
	 */
	public void fetchAssociatedFileTypes(AdminTreeNode app)
	{
		// This is false while fileTypesByKey is null. Before the enumerate reply arrives, every
		// call sends a new request, even for an app whose list is already cached.
		if(isAppLoaded(app))
			return;

		// load for app
		setWaiting(true);
		beginRequest("GetAssociatedFileTypesByAppUID");
		appService.GetAssociatedFileTypesByAppUID(app.getAttribute((short)9).value, this);
	}
	
	/**
	 * Async callback for GetAssociatedFileTypesByAppUID.
	 * @param callback The response object from the service.
	 */
	public void GetAssociatedFileTypesByAppUIDCompleted(CallReply callback)
	{
		// The request is ended and the wait state cleared before the reply is interpreted, so this
		// also happens on an error reply.
		endRequest("GetAssociatedFileTypesByAppUID");
		setWaiting(false);

		Vector fileTypes = new Vector();

		if(!appService.interpretAssociatedFileTypesReply(fileTypes, callback).isError())
		{
			// The reply parameter must be a Long holding the application UID. The node is located
			// again from it rather than from any stored request state.
			ObjectUID appID = new ObjectUID(((Long)callback.getParameter()).longValue());
			AdminTreeNode app = AdminTree.findNode(appID, getNode(), null);

			// don't resolve if we haven't yet loaded our set of file types to associate
			if (fileTypesByKey != null)
				resolveFileTypes(fileTypes);

			// Replaces any list cached earlier for the same application.
			fileTypesByApp.put(app, fileTypes);
		}

		// Listeners are notified even when the reply was an error.
		DataUpdated();
	}
		
	/**
	 * Does nothing.
	 * @see com.pelvaro.ima.Ext.Framework.ui.AsyncModel#onStart()
	 */
	public void onStart()
	{
	}

	/**
	 * Gets the list of file types from the server and saves them for later use.
	 */
	public void loadFileTypes()
	{
		// already loaded
		if (fileTypesByKey != null)
			return;

		// The guard only tests fileTypesByKey, so a second call made before the reply arrives
		// sends another enumerate request and collects again.
		beginRequest("EnumerateAssociatedFileTypes");
		appService.enumerateAssociatedFileTypes(this);
		// If the folder has not been read yet, this is empty for now and FileTypesListener fills
		// it in later.
		fileTypes = collectLeafFileTypes(getNode());
	}

	/**
	 * Called when we get an async response from the EnumerateAssociatedFileTypes
	 * call.
	 * @param callback The response for this call.
	 */
	public void EnumerateAssociatedFileTypesCompleted(CallReply callback)
	{
		// On an error reply fileTypesByKey stays null, so a later loadFileTypes call asks again.
		endRequest("EnumerateAssociatedFileTypes");

		Vector fileTypes = new Vector();

		if(!appService.interpretEnumerateAssociatedFileTypesReply(callback, fileTypes).isError())
		{
			fileTypesByKey = new Hashtable();

			for(Enumeration f = fileTypes.elements(); f.hasMoreElements();)
			{
				FileType type = (FileType)f.nextElement();
				// When two types share a UID, the later one replaces the earlier.
				fileTypesByKey.put(new ObjectUID(type.getUID()), type);
			}
		
			// resolve all the current listeners
			for(Enumeration en = fileTypesByApp.keys(); en.hasMoreElements();)
				resolveFileTypes((Vector)fileTypesByApp.get(en.nextElement()));
		}

		DataUpdated();
	}

	// ************************************ HELPERS ********************************

	/**
	 * Collects all the leaf nodes (file types) from the given folder, recursing to
	 * get them all.
	 * @param fileTypesFolder The folder in which to look (doesn't change).
	 * @return All the discovered fileTypes.
	 */
	private Vector collectLeafFileTypes(AdminTreeNode fileTypesFolder)
	{
		Vector fileTypes = new Vector(); // use a vector, duplicates are OK
		
		// try to read it if we can't do anything now
		if(!fileTypesFolder.childrenRead)
		{
			// Only this subtree is skipped for now. When the read completes, the listener collects
			// again from the model's root node.
			AdminTree.readFolder(fileTypesFolder, this.listener);
			// the listener collects the file types once the folder has been read
			return fileTypes;
		}
		
		if(fileTypesFolder.children() == null)
			return fileTypes;
		
		for(Enumeration en = fileTypesFolder.children(); en.hasMoreElements();)
		{	
			AdminTreeNode treeNode = (AdminTreeNode)en.nextElement();
			
			// leaves may be file types, folders are searched recursively
			if(treeNode.isLeaf())
			{
                // A leaf counts only if it has attribute 9 and its object type passes the type
                // check below. Other leaves are ignored.
                if (treeNode.hasAttribute((short)9))
                {
                    if (Managers.getTypeManager().isOfType(treeNode.getObjectInfo().getTypeID(), 11))
                        fileTypes.add(treeNode);
                }
            }
			else
			{
				fileTypes.addAll(collectLeafFileTypes(treeNode));
            }
		}
		
		return fileTypes;
	}

	/**
	 * Replaces the <code>ObjectUID</code>s in the list with the matching file types.
	 * 
	 * @param fileTypes The list to resolve.
	 */
	private void resolveFileTypes(Vector fileTypes)
	{
		for(int i = 0; i < fileTypes.size(); i++)
		{
			try
			{
				// An entry that is not an ObjectUID throws ClassCastException here, before set, so
				// it stays unchanged. A UID with no match in fileTypesByKey becomes null.
				ObjectUID id = (ObjectUID)fileTypes.get(i);
				FileType fileType = (FileType)fileTypesByKey.get(id);
				fileTypes.set(i, fileType);
			}
			catch(ClassCastException ex)
			{
				// the entry is left as it is
				ex.printStackTrace();
			}
				
		}
	}

	/**
	 * Gives the folder listener access to the file type collection.
	 */
	static Vector collectFileTypes(AssociatedFileTypesModel model, AdminTreeNode fileTypesFolder)
	{
		// This lets FileTypesListener, in the same package, reach the private collector.
		return model.collectLeafFileTypes(fileTypesFolder);
	}

}
