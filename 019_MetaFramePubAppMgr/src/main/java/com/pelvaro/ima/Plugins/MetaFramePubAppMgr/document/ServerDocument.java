package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminService;
import com.pelvaro.ima.Ext.AdminMgrSAL.FolderEnumerationListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.FolderManager;
import com.pelvaro.ima.Ext.CMCPAL.CmcServices;
import com.pelvaro.ima.Ext.CommSrvSAL.CommService;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminFolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaKey;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.Tools.Services;
import com.pelvaro.ima.Ext.MFPubAppSAL.ServerProvider;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCache;
import com.pelvaro.ima.Ext.MFServerSAL.ServerProperties;
import com.pelvaro.ima.Ext.MFServerSAL.ServerService;
import com.pelvaro.ima.Ext.UserSAL.UserService;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
*	The ServerDocument asynchronously enumerates the servers of the farm.
*	It also knows whether IMS flagging will be supported or not.
*
*	The use of lists here is very simple.  There are visibleServers (the
*	list that is currently visible to the outside world) and pendingServers
*	which is the list that accumulates servers from whom replies have been
*	received.  getServers() and findServer() always reference the visibleServers
*	list which rests until refresh is called at which time the list is cleared
*	and each async call to the server and admin has a callback that gets the
*	pending list.  When the completeRefresh() method is called it swaps
*	the two lists and it will always appear to the outside world that there were
*	no servers prior to that swap and suddenly the full complete and acurate list
*	appeared at one time.
*
**/
public class ServerDocument extends com.pelvaro.ima.Ext.Framework.base.CallbackDocument implements ServerProvider
{
	public static String									taskName = "Get Servers Info";
	/**
	 * Getters read visibleServers while a refresh fills pendingServers. After publishServers both
	 * fields hold the same Vector until loadServers gives pendingServers a fresh one.
	 */
	private Vector													visibleServers = new Vector();
	private Vector													pendingServers = new Vector();
	private Vector													imsServerIds = new Vector();
	private Vector													lmsServerIds = new Vector();
	private CommService 											commService;
	private ServerService											serverService;
	private UserService												userService;
	private AdminService											adminService;
	private com.pelvaro.ima.Ext.IMSSAL.ImsService 	imsService;
	private boolean													imsAvailable = false;
	private Vector													assignableServers = new Vector();
	private Vector													managedServers = new Vector();
	/**
	 * Each of the five flags from here down to assignableEnumerated stands for one asynchronous
	 * branch of a refresh. refresh() clears them all, and updateIfComplete goes on only once every
	 * one is true.
	 */
	private boolean												imsReplyReceived = false;
	private boolean												imsServersReceived = false;
	private boolean												lmsServersReceived = false;
	private boolean												serversAdded = false;
	private boolean												assignableEnumerated = false;
	/**
	 * Set when refresh is asked for while one is running. completeRefresh then starts exactly one
	 * more, however many requests came in.
	 */
	private boolean												refreshRequested = false;
	/**
	 * -1 while no refresh holds the desktop lock.
	 */
	private int														lockHandle = -1;
	/**
	 * Kept across refreshes so checkReady searches the root folders only once. resetRootFolder
	 * forces a new search.
	 */
	private AdminFolder										rootFolder = null;

	//Constructor and methods for refresh
	public ServerDocument(CommService		serviceInterface,
								 ServerService 	enumerateServers,
								 UserService		userInterface,
								 com.pelvaro.ima.Ext.IMSSAL.ImsService		ims)
	{
      super(null);
		commService = serviceInterface;
		serverService = enumerateServers;
		userService = userInterface;
		imsService = ims;
		registerCallbacks();
	}
	public void	resetRootFolder()
	{
		rootFolder = null;
	}
	//--------------------------------------------------------------------------------------
	//	IMS Availablity test and enumeration of IMS servers
	//--------------------------------------------------------------------------------------
	private void requestImsAvailability()
	{
		// Without an IMS service there is nothing to wait for, so both IMS flags are set at once
		// and the refresh may complete right here.
		if (getImsService() == null)
		{
			imsServersReceived = true;
			imsReplyReceived = true;
			updateIfComplete();
		}
		else
			getImsService().IsIMSAvailable(this);
	}
	/**
	 * Reply to IsIMSAvailable. When IMS is available, imsServersReceived stays false until the
	 * server enumeration replies, so updateIfComplete below returns early.
	 */
	public synchronized Object GetIMSAvailablityCompleted(com.pelvaro.ima.Ext.Framework.DataTypes.DataReader replyData)
	{
      BooleanResult info = new BooleanResult();
  	   getImsService().InterpretIsIMSAvailableReply(replyData, info);
  	   imsAvailable = info.value;
		   imsReplyReceived = true;
		   if (imsAvailable)
		   {
         enumerateImsServers();
		   }
		   else
            imsServersReceived = true;
      updateIfComplete();
      return null;   
    }	
	public boolean isImsAvailable()
	{
      return imsAvailable;
	}	
	public ImaResult loadServers()
	{
		// Swap first so pendingServers starts empty while visibleServers keeps the last published
		// list.
		swapServerLists();
		com.pelvaro.ima.Ext.CommSrvSAL.ServerEntry[] serverList = ServerCache.getServers();
		for(int i = 0; i < serverList.length; ++i)
		{
			String serverName = serverList[i].getName();
			ImaKey		 serverKey = serverList[i].getKey();
			ServerItem serverItem = new ServerItem(serverName, serverKey, "", "", (byte) 0);
			// The index is bits 48 to 63 of the key value, 0 to 65535; a value of
			// 0x0003000000001234 gives index 3. IMS ids are matched against it in
			// updateIfComplete.
			serverItem.setIndex((int)((serverKey.value >> 48) & 0xffff));
			pendingServers.add(serverItem);
		}
		serversAdded = true;
		updateIfComplete();
        return new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

	}
  /**
  * Finds the root folder and starts enumerating the assignable servers in it
  */
    public ImaResult checkReady()
    {
        /* root folder has not been enumerated yet */
        Enumeration rootFolders = FolderManager.getFolder("").children();
        // Stops at the first folder of type 25. A cached rootFolder skips the search.
        while( rootFolder == null && rootFolders != null && rootFolders.hasMoreElements() ) {
            AdminFolder folder = (AdminFolder)rootFolders.nextElement();
            if( folder.isType((short) 25)) {
                rootFolder = folder;
            }
        }
        if ( rootFolder != null)
        {
            // New vectors each time so results of an earlier refresh do not carry over. The
            // callback fills them.
            assignableServers = new Vector();
            managedServers = new Vector();
            AssignableServersCallback callback = new AssignableServersCallback(this);
            FolderManager.enumerate(rootFolder, callback);
        }
        else
        {
            // No matching root folder, so the branch counts as done and no server is marked
            // assigned or managed.
            assignableEnumerated = true;
            updateIfComplete();
        }
        return new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
    }

	private	void swapServerLists()
	{
		synchronized(this)
		{
			visibleServers = pendingServers;
			pendingServers = new Vector();
		}
	}
	/**
	 * Unlike swapServerLists, this leaves pendingServers pointing at the same Vector as
	 * visibleServers.
	 */
	private void publishServers()
	{
		synchronized(this)
		{
			visibleServers = pendingServers;
		}
	}
	//--------------------------------------------------------------------------------------
	//	Enumerate assignable MetaFrame servers and add them to the list
	//--------------------------------------------------------------------------------------
	public  void EnumAssignableMFServersCompleted(AdminFolder folder)
	{
		Enumeration subFolders = folder.children();
		while (subFolders != null && subFolders.hasMoreElements())
		{
			AdminFolder folderItem = (AdminFolder)subFolders.nextElement();
			if (folderItem.isType((short) 25))
			{
				//recurse and look further
				EnumAssignableMFServersCompleted(folderItem);
			}
			else if (folderItem.isType((short) 12))
			{
				// this is an assignable server
				if (Services.getSecurity().hasPermission(folderItem.getParent().getKey(), 14))
				{
				   ImaKey p = folderItem.getKeyOfType((short) 12);
				   assignableServers.add(p);
				}   
				if ( Services.getSecurity().hasPermission(folderItem.getParent().getKey(), 81))
				{
					ImaKey p = folderItem.getKeyOfType((short) 12);
				    managedServers.add(p);
				}
			}
		}
	}
	//--------------------------------------------------------------------------------------
	//	IMS, LMS queries
	//--------------------------------------------------------------------------------------
	public ImaResult	enumerateImsServers()
	{
		return getImsService().EnumerateIMSServersInFarm(this);
	}

	public Object EnumerateIMSServersInFarmCompleted(com.pelvaro.ima.Ext.Framework.DataTypes.DataReader replyData)
	{
		// Cleared first so a repeated reply does not add ids twice.
		imsServerIds.clear();
		getImsService().InterpretEnumerateIMSServersInFarmReply(replyData, imsServerIds);
		imsServersReceived = true;
		updateIfComplete();
		return null;
	}
	/**
	*	Asks the catalog service for the LMS servers of the farm. Without a
	*	catalog service the LMS servers are taken as received.
	**/
	public ImaResult enumerateLmsServers()
	{
		com.pelvaro.ima.Ext.CMCPAL.CatalogService  cacheSAL = com.pelvaro.ima.Ext.CMCPAL.CmcServices.getCatalogService();
        if(cacheSAL != null)
        {
	        return	cacheSAL.EnumerateLMSServersInFarm(this);
	    }
        lmsServersReceived = true;
        updateIfComplete();
        return new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
	}

	public Object EnumerateLMSServersInFarmCompleted(com.pelvaro.ima.Ext.Framework.DataTypes.DataReader replyData)
	{
		lmsServerIds.clear();
		if (getImsService() != null)
			getImsService().InterpretEnumerateLMSServersInFarmReply(replyData, lmsServerIds);
		lmsServersReceived = true;
		updateIfComplete();
		return null;
	}
	//--------------------------------------------------------------------------------------
	//	completion of the asynchronous calls and helpers
	//--------------------------------------------------------------------------------------
	protected	void updateIfComplete()
	{
		// Every branch calls this as it finishes. Only the call that finds all five flags set goes
		// on to mark the pending list and publish it.
		if (!(imsReplyReceived & imsServersReceived & serversAdded & lmsServersReceived & assignableEnumerated))
		{
         /* At least one of our asynchronous calls has not completed yet */
			return;
        }
		// LMS ids and assignable or managed keys are matched by full key value, IMS ids by index.
		// Ids with no pending server are ignored.
		for (Enumeration e = lmsServerIds.elements(); e.hasMoreElements();)
		{
			ImaKey serverId = (ImaKey)e.nextElement();
			ServerItem item = findServerIn(serverId, pendingServers);
			if (item != null)
			{
            item.getAttributes().add(new Integer(PubAppFlags.FLAG_LMS));
			}
		}
		for (Enumeration e = imsServerIds.elements(); e.hasMoreElements();)
		{
			Integer serverId = (Integer)e.nextElement();
			ServerItem item = findServerById(serverId, pendingServers);
			if (item != null)
			{
            item.getAttributes().add(new Integer(PubAppFlags.FLAG_IMS));
			}
		}
		for (Enumeration e = assignableServers.elements(); e.hasMoreElements();)
		{
			ImaKey serverId = (ImaKey)e.nextElement();
			ServerItem item = findServerIn(serverId, pendingServers);
			if (item != null)
			{
            item.setAssigned(true);	
			}
		}
		for (Enumeration e = managedServers.elements(); e.hasMoreElements();)
		{
			ImaKey serverId = (ImaKey)e.nextElement();
			ServerItem item = findServerIn(serverId, pendingServers);
			if (item != null)
			{
            item.setManaged(true);	
			}
		}

        /* copy the current server properties into each item */
        for (Enumeration e = pendingServers.elements(); e.hasMoreElements();)
        {
            ServerItem item = (ServerItem)e.nextElement();
            ServerProperties info = ServerCache.getServerProperties(item.getServerKey());
            item.getAttributes().getServerProperties().copyFrom(info);
        }
		// A branch callback may arrive off the event thread, in which case completeRefresh
		// re-posts itself there.
		completeRefresh();
	}
	protected void registerCallbacks()
	{
		// Replies are dispatched to these methods by name, so renaming a handler breaks its
		// registration.
		super.registerCallback(36, (short) 226, "GetIMSAvailablityCompleted");
		super.registerCallback(36, (short) 225, "EnumerateIMSServersInFarmCompleted");
		super.registerCallback(17, (short) 770, "EnumerateLMSServersInFarmCompleted");
	}
	//--------------------------------------------------------------------------------------
	//	locks, dispatches etc. starts the whole process from two entries
	//--------------------------------------------------------------------------------------
    public void refresh()
    {
        // Refresh state is only touched on the event dispatch thread. Calls from other threads are
        // re-posted.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new RefreshTask(this));        
            return; 
        }
        // Locking > only one refresh at a time, gotta let the outside world know
        if (getTaskCount(ServerDocument.taskName) > 0)
        {
           refreshRequested = true;
           return;
        }
        // Flags are cleared before any request, because the steps below may finish synchronously
        // and call updateIfComplete.
        refreshRequested = false;
        imsReplyReceived = false;
        imsServersReceived = false;
        serversAdded = false;
        lmsServersReceived = false;
        assignableEnumerated = false;
        startTask(ServerDocument.taskName);
        lockHandle = Services.getDesktop().acquireLock();
        requestImsAvailability();
        loadServers();
        checkReady();
        enumerateLmsServers();
    }		
	public void completeRefresh()
	{
      if (!SwingUtilities.isEventDispatchThread())
      {
         SwingUtilities.invokeLater(new DocumentRunnable(this));
         return;
      }
      publishServers();
      Services.getDesktop().releaseLock(lockHandle);
      lockHandle = -1;
      // The task has to end before the follow-up refresh below. Otherwise getTaskCount would still
      // be nonzero and the request would only be flagged again.
      endTask(ServerDocument.taskName);
      CmcServices.getConsole().refreshView();
		if (refreshRequested)
			refresh();
	}

    public void onRelease()
    {
    }

	//--------------------------------------------------------------------------------------
	//	Getters
	//--------------------------------------------------------------------------------------
	public CommService getCommService()
	{
		return commService;
	}
	public ServerService getServerService()
	{
		return serverService;
	}
	public UserService getUserService()
	{
		return userService;
	}
	public com.pelvaro.ima.Ext.IMSSAL.ImsService getImsService()
	{
		return imsService;
	}

	public String toString()
	{
		return "ServerDocument";
	}
	/** These need a critical section shared with refresh to protect the visibleServers list */
	public	Vector	getServers()
	{
		// Returns the visible Vector itself, not a copy.
		synchronized (this)
		{
			return visibleServers;
		}
	}
	public String getServerName(ImaKey server)
	{
		synchronized (this)
		{
			// An unknown key gives an empty string.
			ServerItem item = findServer(server);
			if (item != null)
				return item.toString();
			else
				return "";
		}
	}
	public ServerItem findServer(ImaKey server)
	{
		synchronized (this)
		{
			return findServerIn(server, visibleServers);
		}
	}
	/**
	 * Matches by key value and returns the first hit, or null.
	 */
	private ServerItem findServerIn(ImaKey server,
									 Vector 		 list)
	{
		synchronized (this)
		{
			ServerItem ret = null;
			Enumeration	e = list.elements();
			while (e.hasMoreElements())
			{
				ServerItem item = (ServerItem)e.nextElement();
				if (item.getServerKey().value == server.value)
				{
					ret = item;
					break;
				}
			}
			return ret;
		}
	}
	private ServerItem findServerById(Integer serverid,
									 							 Vector 		   list)
	{
		synchronized (this)
		{
			ServerItem ret = null;
			Enumeration	e = list.elements();
			while (e.hasMoreElements())
			{
				ServerItem item = (ServerItem)e.nextElement();
				if (item.getIndex() == serverid.intValue())
				{
					ret = item;
					break;
				}
			}
			return ret;
		}
	}
	/**
	 * Case-insensitive; the first match wins.
	 */
	public ServerItem findServerByName(String name)
	{
		synchronized (this)
		{
			ServerItem ret = null;
			Enumeration	e = visibleServers.elements();
			while (e.hasMoreElements())
			{
				ServerItem item = (ServerItem)e.nextElement();
				if (item.toString().equalsIgnoreCase(name))
				{
					ret = item; 
					break;
				}
			}
			return ret;
		}
	}
	/**
	 * The placeholder goes into the visible list only and disappears when the next refresh
	 * publishes its list.
	 */
	public void addUnknownServer(ImaKey serverKey)
	{
		synchronized (this)
		{
			ServerItem item = new ServerItem("Unknown Server", serverKey, "", "", (byte) 0); 
			visibleServers.add(item);
		}
	}
	/**
	 * Returns 0 for a null or unmatched name, which is also the index of an item whose index was
	 * never set.
	 */
	public int getServerIdByName(String serverName)
	{
		synchronized (this)
		{
			int ret = 0;
			if (serverName != null)
			{
				Enumeration	e = visibleServers.elements();
				while (e.hasMoreElements())
				{
					ServerItem item = (ServerItem)e.nextElement();
					if (item.toString().equalsIgnoreCase(serverName))
					{
						ret = item.getIndex();
						break;
					}
				}
			}
			return ret;
		}
	}
    
    /**
    * class AssignableServerCallback is  used here to search 
    * the root folder of all the servers and create a list of assignable servers
    * after the root folder itself has been enumerated.
    */ 
    class AssignableServersCallback 
        extends FolderEnumerationListener 
    {
        private final ServerDocument owner;
        
        AssignableServersCallback(ServerDocument o)
        {
            owner = o;
        }
        
        /**
         * Ignores the folder it is given and walks the owner's rootFolder from the top.
         */
        public void onEnumerated(AdminFolder folder)
        {
            owner.EnumAssignableMFServersCompleted(owner.rootFolder);
            owner.assignableEnumerated = true;
            owner.updateIfComplete();        
        }
    }
    
    /**
     * Lets refresh() re-post itself onto the event dispatch thread.
     */
    class RefreshTask implements Runnable
    {
        private final ServerDocument owner; 
        
        RefreshTask(ServerDocument serverDocument)
        {
            owner = serverDocument;
        }
        
        public void run()
        {
            owner.refresh();
        }
    }    
}
