package com.pelvaro.ima.Plugins.ServerGrpMgr.cache;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.ServerGrpMgr.ServerGroupPlugin;
import com.pelvaro.ima.Plugins.ServerGrpMgr.listener.ServerGroupListener;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerGroup;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is a main repository of the information on servers and server
 * groups in a data farm.  All caching and updating information is hidden
 * from the rest of the plug-in.  It is a singleton class.
 */
public class ServerCache
{
	/** The single instance of the cache. */
    private static ServerCache instance = null;

    /**
     * The instance is built when the class is first loaded. The constructor passes
     * ServerGroupPlugin.getInstance() to the communication client, so the plug-in must already be
     * obtainable at that point.
     */
    static
    {
		// Create the single instance
		instance = new ServerCache();
	}

	/** The Communication Services Client object to which all calls are sent. */
	private com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL commClient;

	/** List of listeners to react to cache events */
	private Vector listeners;



    /**
     * Each hash table and its sorted vector hold the same objects. Any code that adds or removes
     * an entry must change both, or the sorted copies and the lookups disagree.
     */
    private ServerCache()
    {
        // Create the Comm Client object
		commClient = new com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL(ServerGroupPlugin.getInstance());

		// Create the list of listeners
		listeners = new Vector();

		// Create hash tables for the data farm information
		serverGroupsByUid = new Hashtable();
		serversByHostId = new Hashtable();

		// Create special vectors as well to enable sorted lists of servers and server groups
		sortedServerGroups = new Vector();
		sortedServers = new Vector();
    }



	/**
	 * The handler methods are named as strings, so renaming handleServerDeleted or
	 * handleServerCreated means changing the matching string here.
	 */
	public static void registerHandlers(EventMappingList rd)
	{
		rd.addMapping(EventMapping.create(
			(short)4102, 28, instance, "handleServerDeleted"));
		rd.addMapping(EventMapping.create(
			(short)4100, 28, instance, "handleServerCreated"));
	}

	/**
	 * Must name the same code pairs that registerHandlers registers.
	 */
	public static void unregisterHandlers()
	{
		ServerGroupPlugin.getRemoteAccess().update(
			(short)28, (short)4102);
		ServerGroupPlugin.getRemoteAccess().update(
			(short)28, (short)4100);
	}


	/**
	 * Any exception ends handling quietly. If removeServer has not run yet, the cache is left
	 * unchanged.
	 */
	public void handleServerDeleted(ImaEvent msg)
	{
		// Ignore messages of type 1 and 2
		if(msg.getStatus() == 1 || msg.getStatus() == 2)
			return;	

		try
		{
			HexId serverUid = msg.readBoValue();
			msg.readString();

			// Listeners are told of the removal. An unknown host ID changes nothing and sends no
			// event.
			removeServer(serverUid, true);
		}
		catch(Exception e)
		{
		}
	}	

	public void handleServerCreated(ImaEvent msg)
	{
		// Ignore messages of type 1 and 2
		if(msg.getStatus() == 1 || msg.getStatus() == 2)
			return;

		try
		{
			// A host ID already in the cache is ignored: the stored name is not updated and no
			// event is sent.
			addServer(msg.readBoValue(), msg.readString(), true);
		}
		catch(Exception e)
		{
		}
	}

	// Static methods
	public static Vector getServerGroups()
	{
		// Callers receive a shallow copy. Changing the returned vector leaves the cache alone, but
		// the ServerGroup objects in it are the cached ones.
		return instance.copyServerGroups();
	}

	public static Vector getServers()
	{
		// Shallow copy: the vector is the caller's, but the ServerInfo objects are shared with the
		// cache.
		return instance.copyServers();
	}

	/**
	 * True only when both the object ID and the exact, case-sensitive name match. A group whose
	 * name differs from the cached one reads as not cached.
	 */
	public static boolean isServerGroupCached(ResourceTreeNode group)
	{
		return instance.hasServerGroup(group);
	}

	/**
	 * Only the host ID inside the object ID is compared; the name is ignored.
	 */
	public static boolean isServerCached(ResourceTreeNode server)
	{
		return instance.hasServer(server);
	}

	/**
	 * Depending on backend capabilities, this returns either the cached group or a new, uncached
	 * group filled by a blocking query.
	 */
	public static ServerGroup getServerGroup(ResourceTreeNode group)
	{
		return instance.findServerGroup(group);
	}

	public static ServerInfo getServer(ResourceTreeNode server)
	{
		return instance.findServer(server);
	}

	public static void addListener(ServerGroupListener l)
	{
		instance.addListenerInternal(l);
	}

	public static void removeListener(ServerGroupListener l)
	{
		instance.removeListenerInternal(l);
	}

	public static void refreshCache()
	{
		// Holds the cache lock for the whole clear and reload, including any wait for the backend
		// reply, so other synchronized cache methods stall until it returns. It always queries all
		// servers.
		instance.clearAndRefresh();
	}

	public static void refresh(boolean queryAllServers)
	{
		// Clearing and reloading take the lock separately here, so readers can see an empty cache
		// in between. With false and group-query support, the reload only sends a request, and the
		// data arrives later through ServerCacheRefreshCallback.
		instance.clearAndReload(queryAllServers);
	}

	public static void dumpCache()
	{
		instance.printContents();
	}

	public static void clear()
	{
		instance.clearAll();
	}


	/**
	 * This method copies the Vector of sorted server groups and then returns it
	 * @return Vector with a copy of the sorted server groups vector
	 */
	public Vector copyServerGroups()
	{
		return (Vector)sortedServerGroups.clone();
	}


	/**
	 * This method copies the Vector of sorted servers and then returns it
	 * @return Vector with a copy of the sorted servers vector
	 */
	public Vector copyServers()
	{
		return (Vector)sortedServers.clone();
	}


	/**
	 * This method checks if the specified Server Group is in the cache.  This is verified
	 * by both looking for the object ID and name of the group.
	 * @param group The server group to check for
	 * @return      True if the server group is found, false otherwise
	 */
	private boolean hasServerGroup(ResourceTreeNode group)
	{
		HexId uid;
		ServerGroup serverGroup;

		if(group == null)
			return false;

		uid = group.getTypeValue();

		if(uid == null)
			return false;

		if(serverGroupsByUid.containsKey(uid) == true)
		{
			serverGroup = (ServerGroup)serverGroupsByUid.get(uid);

			return serverGroup.getName().equals(group.getName());
		}

		return false;
	}


	/**
	 * This method checks if the specified server is in the cache.
	 * @param server The server to check for
	 * @return       True if the server is found; false otherwise
	 */
	private boolean hasServer(ResourceTreeNode server)
	{
		HexId uid;
		Integer hostID;

		if(server == null)
			return false;

		uid = server.getTypeValue();

		if(uid == null)
			return false;

		// Servers are keyed by host ID alone, so two object IDs with the same host ID find the
		// same entry.
		hostID = new Integer(uid.getLow());

		return serversByHostId.containsKey(hostID);
	}


	/**
	 * This method retrieves a Server Group or null if it isn't found
	 * @param group The server group to find
	 * @return      The ServerGroup object if it is found, null otherwise
	 */
	private ServerGroup findServerGroup(ResourceTreeNode group)
	{
		HexId uid;
		Object groupObj;
		ServerGroup serverGroup;

		if(group == null)
			return null;

		uid = group.getTypeValue();

		if(uid == null)
			return null;

		// Decide what to do based on what the server supports
		if(ServerVersionRegistry.hasFeatureLevel1() == true)
		{
			// At this point, we don't change any data in the cache, and thus don't have
			// to worry about having a lock on the cache
			groupObj = serverGroupsByUid.get(uid);

			if(groupObj == null)
				return null;

			// The cached object itself is returned, not a copy, so changes made to it show in the
			// cache.
			serverGroup = (ServerGroup)groupObj;
		} 
		else
		{
			// Create a stand-alone group for use
			serverGroup = new ServerGroup(group.getName(), uid);

			// Retrieve the members of the server group.  This will block
			// until the broker sends back its response.
			enumServersInGroup(serverGroup);

			Vector servers = serverGroup.getServers();
			
			for(int x = 0; x < servers.size(); x++)
			{
				ServerInfo temp = (ServerInfo)servers.elementAt(x);
			}
		}

		// In the fallback path a new group is built on every call and never stored. If the member
		// query fails, setServers is not called and the group keeps the list its constructor gave
		// it.
		return serverGroup;
	}


	/**
	 * This method retrieves information for a particular server
	 * @param server The server to find
	 * @return Either a Server Info object representing the server or null if it isn't found
	 */
	private ServerInfo findServer(ResourceTreeNode server)
	{
		HexId uid;
		Integer hostID;
		Object serverObj;
		ServerInfo serverToFind;

		if(server == null)
			return null;

		uid = server.getTypeValue();

		if(uid == null)
			return null;

		hostID = new Integer(uid.getLow());

		serverObj = serversByHostId.get(hostID);

		if(serverObj == null)
			return null;

		serverToFind = (ServerInfo)serverObj;

		return serverToFind;
	}


	/**
	 * This method takes all the entries in the cache and removes them.  At the end, the
	 * vectors and hash tables are empty.
	 */
	private synchronized void clearAll()
	{
		// Clears in place without notifying listeners. Vectors already handed out by copyServers
		// or copyServerGroups keep their old contents.
		serverGroupsByUid.clear();
		serversByHostId.clear();

		sortedServerGroups.removeAllElements();
		sortedServers.removeAllElements();
	}


	/**
	 * This method clears all the data and then re-populates it from the backend
	 */
	private synchronized void clearAndRefresh()
	{
		// Clear everything out
		clearAll();

		// Send the request for updated data
		reloadCache(true);
	}


	/**
	 * This method clears all the data and then re-populates it from the backend
	 */
	private void clearAndReload(boolean queryAllServers)
	{
		// Clear everything out
		clearAll();

		// Send the request for updated data
		reloadCache(queryAllServers);
	}


	/**
	 * This method simply prints the current contents of the cache to standard output.  It
	 * prints all server groups and their members, then prints all servers.
	 */
	private void printContents()
	{
		int count = 0;
		int counter;
		Integer key;
		HexId groupKey;
		ServerGroup group;
		ServerInfo server;
		Enumeration groupKeys;
		Enumeration serverKeys;
		Vector groupMembers = null;

		// Reads the hash tables directly, so the output follows hash order rather than the sorted
		// vectors.
		System.out.println("Contents of the UID to Server Group Hashtable...");
		groupKeys = serverGroupsByUid.keys();

		while(groupKeys.hasMoreElements())
		{
			groupKey = (HexId)groupKeys.nextElement();
			group = (ServerGroup)serverGroupsByUid.get(groupKey);

			System.out.println("\tUID: " + groupKey + " -> Server Group: " + group.getName());

			groupMembers = group.getServers();

			if(groupMembers.size() > 0)
			{
				for(counter = 0; counter < groupMembers.size(); counter++)
				{
					server = (ServerInfo)groupMembers.elementAt(counter);

					System.out.println("\t\tMember = " + server.getName());
				}
			}
			else
				System.out.println("\t\tContains no members");

			count++;
			System.out.println("\n");
		}

		if(count == 0)
			System.out.println("\tThe hashtable is empty");

		System.out.println("\n\nContents of the HostID to Server Hashtable...");
		count = 0;
		serverKeys = serversByHostId.keys();
		while(serverKeys.hasMoreElements())
		{
			key = (Integer)serverKeys.nextElement();
			server = (ServerInfo)serversByHostId.get(key);

			System.out.println("\tHostID: " + key + " -> Server: " + server.getName());

			count++;
		}

		if(count == 0)
			System.out.println("\tThe hashtable is empty");

		System.out.println("\n\n");
	}


	/**
	 * This method adds a server to the data store.
	 * @param	 serverUid	object ID of this server
	 * @param	 name				name of this server
	 * @param	 notify			true if listeners should be notified of this event
	 */
	private synchronized void addServer(HexId serverUid, String name, boolean notify)
	{
		ServerInfo newServer;
		ServerInfo tempServer;
		Integer hostID;
		boolean inserted;

		// Attempt to find server based on its host uid
		hostID = new Integer(serverUid.getLow());


		// An existing host ID leaves the stored server untouched, whatever name is passed.
		if(serversByHostId.containsKey(hostID) == false)
		{
			// Server not found, insert it...
			name = name.toUpperCase();
			// The name was upper-cased just above, so stored names and the sort order are in upper
			// case. A null name throws before anything is stored.
			newServer = new ServerInfo(serverUid, name);

			// Insert the new server into the hash table
			serversByHostId.put(hostID, newServer);

			inserted = false;

			// Now determine where it needs to go in the vector list
			for(int x = 0; x < sortedServers.size(); x++)
			{
				tempServer = (ServerInfo)sortedServers.elementAt(x);

				// A new entry goes before the first existing one it does not exceed, so among
				// equal names the newest comes first. Example: if compareByName orders ALPHA <
				// BETA < GAMMA, adding BETA to [ALPHA, GAMMA] inserts it at index 1.
				if(newServer.compareByName(tempServer) <= 0)
				{
					inserted = true;
					sortedServers.add(x, newServer);
					break;
				}
			}

			// If it wasn't inserted, all objects come before it, so just add it at the end
			if(inserted == false)
				sortedServers.addElement(newServer);

			// Notify the listeners
			if(notify == true)
				notifyListenersServerAdded(newServer);
		}
	}


	/**
	 * This method deletes a server from the data store.
	 * @param	 serverUid	object ID of this server
	 * @param	 notify			true if listeners should be notified of this event
	 */
	private synchronized void removeServer(HexId serverUid, boolean notify)
	{
		ServerInfo server;
		Integer hostID;
		Object obj;

		// Get the host ID of the server
		hostID = new Integer(serverUid.getLow());

		// Attempt to find the server.  If it is not found, do nothing.
		obj = serversByHostId.get(hostID);

		if(obj != null)
		{
			server = (ServerInfo)obj;

			// Remove the server from the data store
			serversByHostId.remove(hostID);
			// Only the server tables change. ServerGroup member lists that contain this server are
			// not touched.
			sortedServers.removeElement(server);

			// Notify the listeners
			if(notify == true)
				notifyListenersServerRemoved(server);
		}
	}


	/**
	 * This method adds a server group and all of its members to the data store.
	 * @param	 groupUid	object ID of the new server group
	 * @param	 name				name of the new server group
	 * @param	 serversInGroup	members of the new server group
	 */
	private synchronized void addServerGroup(HexId groupUid, String name, Vector serversInGroup)
	{
		ServerGroup serverG = null;
		boolean inserted;

		// An existing UID leaves the cached group as it is, even if the name or member list passed
		// in differ. No listener is told about groups added here.
		if(serverGroupsByUid.containsKey(groupUid) == false)
		{
			// Server group does NOT exist, so add it...

			// First, create a copy of the server group which has all the necessary information
			serverG = new ServerGroup(name, groupUid, serversInGroup);

			// Insert it into the hash table
			serverGroupsByUid.put(groupUid, serverG);

			inserted = false;

			for(int x = 0; x < sortedServerGroups.size(); x++)
			{
				ServerGroup comparison = (ServerGroup)sortedServerGroups.elementAt(x);

				if(serverG.compareByName(comparison) <= 0)
				{
					inserted = true;
					sortedServerGroups.add(x, serverG);
					break;
				}
			}

			if(inserted == false)
				sortedServerGroups.addElement(serverG);
		}
	}


	/**
	 * This method deletes a server group from the data store, but does not remove any
	 * servers from the other data items.
	 * @param	 groupUid	object ID of the server group to delete
	 */
	private synchronized void removeServerGroup(HexId groupUid)
	{
		ServerGroup group;
		Object obj;

		// Attempt to find the specified server group.  If not found, do nothing.
		obj = serverGroupsByUid.get(groupUid);

		if(obj != null)
		{
			// We don't need to worry about removing servers here, since a server in this group
			// could be in another group, which could wreak havoc.  So, it is best to just to clean the
			// list of server groups of this one entry
			group = (ServerGroup)obj;

			serverGroupsByUid.remove(groupUid);
			sortedServerGroups.removeElement(group);
		}
	}


	/**
	 * This method is called to update the information in the cache based upon the
	 * hash tables of server groups and servers passed in.
	 */
	private synchronized void updateCache(Hashtable groups, Hashtable servers)
	{
		Enumeration groupKeys;
		Enumeration serverKeys;
		HexId groupKey;
		ServerGroup newGroup;
		Integer serverKey;
		ServerInfo newServer;

		// At this point, either the cache is empty, or it isn't.  If it isn't,
		// just update the existing data with the information from the backend.
		// If it's empty, then just plug in the values we've created and be done.
		if((serverGroupsByUid.size() == 0) && (serversByHostId.size() == 0))
		{
			serverGroupsByUid = groups;
			serversByHostId = servers;

			// Call the function to rebuild the sorted lists
			rebuildSortedLists();
		}
		else
		{
			// On a non-empty cache entries are only added. Anything the backend no longer reports
			// stays cached, and existing IDs keep their old names and members.
			groupKeys = groups.keys();

			while(groupKeys.hasMoreElements())
			{
				groupKey = (HexId)groupKeys.nextElement();
				newGroup = (ServerGroup)groups.get(groupKey);

				// The group's own address is used as its key, not the key it had in the passed
				// table.
				addServerGroup(newGroup.getAddress(), newGroup.getName(), newGroup.getServers());
			}

			// Now, do the servers
			serverKeys = servers.keys();

			while(serverKeys.hasMoreElements())
			{
				serverKey = (Integer)serverKeys.nextElement();
				newServer = (ServerInfo)servers.get(serverKey);

				// Servers are merged silently. Listeners get the single cache-updated event below
				// instead of one per server.
				addServer(newServer.getAddress(), newServer.getName(), false);
			}
		}

		// Lastly, notify the listeners that an update has been received
		notifyListenersCacheUpdated();
	}


	/**
	 * This method is called to rebuild the sorted server groups and servers vectors
	 * after the cache has been cleared of entries and rebuilt using the contents of
	 * the appropriate hash tables.
	 */
	private synchronized void rebuildSortedLists()
	{
		// Create new vectors
		sortedServerGroups = new Vector();
		// Fresh vectors replace the old ones, so copies taken earlier keep the previous contents.
		sortedServers = new Vector();

		// Now iterate through the contents of each hash table and add the objects
		// to the appropriate list vector inheriting the comparison support putting
		// them in the lists in the right order.
		// During insertion, if the new entry is less than or equal to the ones
		// being input, it is inserted at that index.  If no such situation is
		// found, the object is entered at the end of the list.
		Iterator groupIt = serverGroupsByUid.values().iterator();
		Iterator serverIt = serversByHostId.values().iterator();
		ServerGroup serverGrp;
		ServerInfo server;
		int counter = 0;
		boolean inserted;

		// Same insertion rule as addServer. Among equal names, entries iterated later end up
		// first.
		while(groupIt.hasNext())
		{
			serverGrp = (ServerGroup)groupIt.next();
			inserted = false;

			for(counter = 0; counter < sortedServerGroups.size(); counter++)
			{
				if(serverGrp.compareByName((ServerGroup)sortedServerGroups.elementAt(counter)) <= 0)
				{
					inserted = true;
					sortedServerGroups.add(counter, serverGrp);
					break;
				}
			}

			if(inserted == false)
				sortedServerGroups.addElement(serverGrp);
		}

		while(serverIt.hasNext())
		{
			server = (ServerInfo)serverIt.next();
			inserted = false;

			for(counter = 0; counter < sortedServers.size(); counter++)
			{
				if(server.compareByName((ServerInfo)sortedServers.elementAt(counter)) <= 0)
				{
					inserted = true;
					sortedServers.add(counter, server);
					break;
				}
			}

			if(inserted == false)
				sortedServers.addElement(server);
		}
	}


	/**
	 * This method adds a listener to the cache so it may listen for
	 * events related to this cache.
	 * @param l The ServerGroupListener to be added
	 */
	private synchronized void addListenerInternal(ServerGroupListener l)
	{
		// Duplicates, judged by equals, are ignored, so a listener is notified at most once per
		// event.
		if(listeners.contains(l) == false)
			listeners.add(l);
	}

	/**
	 * This method deletes a listener from the cache so it stops listening for
	 * events related to this cache.
	 * @param l The ServerGroupListener to be removed
	 */
	private synchronized void removeListenerInternal(ServerGroupListener l)
	{
		// Removing a listener that was never added does nothing.
		listeners.remove(l);
	}

	/**
	 * This method is used to notify listeners that the cache was just updated.
	 */
	private synchronized void notifyListenersCacheUpdated()
	{
		ServerGroupListener sl;

		// Listeners run on the calling thread while the cache lock is held. One that blocks delays
		// every synchronized cache method, and one that throws stops the remaining listeners from
		// being called.
		for(int x = 0; x < listeners.size(); x++)
		{
			sl = (ServerGroupListener)listeners.elementAt(x);

			sl.serverCacheUpdated();
		}
	}


	/**
	 * This method is used to notify listeners that a server was just created.
	 * @param s The new server
	 */
	private synchronized void notifyListenersServerAdded(ServerInfo s)
	{
		ServerGroupListener sl;

		for(int x = 0; x < listeners.size(); x++)
		{
			sl = (ServerGroupListener)listeners.elementAt(x);

			sl.serverAdded(s);
		}
	}


	/**
	 * This method is used to notify listeners that a server was just removed.
	 * @param s The server that was just deleted
	 */
	private synchronized void notifyListenersServerRemoved(ServerInfo s)
	{
		ServerGroupListener sl;

		for(int x = 0; x < listeners.size(); x++)
		{
			sl = (ServerGroupListener)listeners.elementAt(x);

			sl.serverRemoved(s);
		}
	}


	/**
	 * This method is used to notify listeners that a server group was just updated.
	 * @param sg The server group that was just updated
	 */
	private synchronized void notifyListenersServerGroupUpdated(ServerGroup sg)
	{
		ServerGroupListener sl;

		for(int x = 0; x < listeners.size(); x++)
		{
			sl = (ServerGroupListener)listeners.elementAt(x);

			sl.serverGroupUpdated(sg);
		}
	}


	/**
	 * This method is called to initiate the task of retrieving data from the backend machine.
	 */
	private void reloadCache(boolean queryAllServers)
	{
		// Decide what needs to be done based on what the server supports
		if(ServerVersionRegistry.hasFeatureLevel1() == true)
		{
			// Load servers and server groups with a single query
			loadViaGroupQuery(queryAllServers);
		} 
		else
		{
			// Otherwise query the servers alone
			loadFromBackend(queryAllServers);
		}
	}


	/**
	 * This method is used to load the servers from the backend machine.  It requests the entire list
	 * of servers and puts them into the cache; the table of server groups passed along stays empty.
	 */
	private void loadFromBackend(boolean queryAllServers)
	{
		OperationResult result;
		Hashtable groups = new Hashtable();
		Hashtable servers = new Hashtable();

		// Request the list of servers and wait for the response.
		result = queryAllServers(servers);

		// The group table stays empty here, so on an empty cache no server groups are cached after
		// this load.
		if(result.isSuccess() == true)
		{
			updateCache(groups, servers);
		}
		else
		{
			// The query call failed, so the vectors can't be updated and the cache is
			// cleared as invalid until it is refreshed.
			clearAll();
		}
	}


	/**
	 * This method is used to invoke a call to the backend machine to get the members of
	 * a specified server group.
	 * @param group   The ServerGroup to populate with the members, which is of a ServerInfo object.
	 * @return        An OperationResult object reflecting the result of the call
	 */

	private OperationResult enumServersInGroup(ServerGroup group)
	{
		OperationResult result;

		// First, create a state object to hold the results of the query
		GroupState state = new GroupState(ServerCache.this);

		// Make the call to the backend
		result = ServerGroupPlugin.getTreeManager().enumServersInGroup(
			group.getAddress(), new EnumServersCallback(ServerCache.this), state, true);

		// If the request could not be sent, nothing waits and the send result is returned.
		if(result.isSuccess() == true)
		{
			// Wait on the GroupState object for the result to come back
			synchronized(state)
			{
				try
				{
					// The flag is read under the same lock the callback takes to set it, so a
					// reply that arrives before this point is not missed by waiting.
					if(state.modified == false)
						state.wait();
				}
				catch(InterruptedException e)
				{
				}
			}

			// Once we are notified, the GroupState object should be updated
			result = state.result;

			// Members are replaced only on success. On failure the group keeps its previous list.
			if(result.isSuccess() == true)
			{
				// Transfer the list of servers
				group.setServers(state.entries);
			}
		}

		return result;
	}


	/**
	 * This method is used to invoke a call to the backend machine to get a list of
	 * all of the servers in the user's environment.  The results are then transformed
	 * into relevant entries for the data model.
	 * @param servers   The hash table to populate with the ServerInfo objects
	 * @return          The result of the operation
	 */
	private OperationResult queryAllServers(Hashtable servers)
	{
		OperationResult result;

		// First, create a QueryResult object to hold the results of the query
		QueryResult groups = new QueryResult(ServerCache.this);

		// Make the call to the backend
		result = ServerGroupPlugin.getTreeManager().queryByType((byte)0,
				new QueryAllServersCallback(ServerCache.this), groups, true);

		if(result.isSuccess() == true)
		{
			// Wait on the QueryResult object for the result to come back
			synchronized(groups)
			{
				try
				{
					// QueryResult starts as an unknown failure, so if the wait ends before the
					// callback has run, the result reads as a failure.
					if(groups.done == false)
						groups.wait();
				}
				catch(InterruptedException e)
				{
				}
			}

			// Once we are notified, the QueryResult object should be updated
			result = groups.result;

			if(result.isSuccess() == true)
			{
				// Transfer the list of servers into the table passed in
				servers.clear();

				// Entries are copied into the caller's table because reassigning the parameter
				// would not reach the caller.
				Enumeration serverEnum = groups.servers.keys();
				Integer v;

				while(serverEnum.hasMoreElements())
				{
					v = (Integer)serverEnum.nextElement();
					servers.put(v, (ServerInfo)groups.servers.get(v));
				}
			}
		}

		return result;
	}

	/**
	 * This method allows the cache to be reloaded with a single query
	 * for servers and server groups.
	 */
	private void loadViaGroupQuery(boolean queryAllServers)
	{
		OperationResult result;

		// Without a full query the reload is asynchronous. Only a failed send clears the cache
		// here, and ServerCacheRefreshCallback later updates or clears it.
		if(queryAllServers == false)
		{
			// Send the request to the backend to reload the cache
			result = ServerGroupPlugin.getTreeManager().queryAllServers(
				new ServerCacheRefreshCallback(ServerCache.this));

			if(result.isFailure() == true)
			{
				clearAll();
			}
		}
		else
		{
			// A QueryResult object is used to receive the results of the operation
			QueryResult qr = new QueryResult(ServerCache.this);

			// Send the request to the backend.
			result = ServerGroupPlugin.getTreeManager().queryAllServers(
				new GetServersAndGroupsCallback(ServerCache.this), qr, true);

			if(result.isSuccess() == true)
			{
				// Wait on the QueryResult object for the result to come back
				synchronized(qr)
				{
					try
					{
						if(qr.done == false)
							qr.wait();
					}
					catch(InterruptedException e)
					{
					}
				}

				// Once we are notified, the QueryResult object should be updated
				result = qr.result;

				// Any failure, whether in sending or in the reply, leaves the cache empty rather
				// than stale.
				if(result.isSuccess() == true)
				{
					updateCache(qr.serverGroups, qr.servers);
				}
				else
				{
					// Clear the cache due to failures
					clearAll();
				}
			}
			else
			{
				// Clear the cache due to failures
				clearAll();
			}
		}
	}

	/**
	 * This method returns information on the Server Cache in the form
	 * of a string
	 * @return A String containing Server Group Cache Information
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("ServerCache : ");

		return sb.toString();
	}


	/**
	 * The context object travels on the message and is what a handler gets back from getContext,
	 * as the callbacks in this package expect.
	 */
	private OperationResult sendCommand(Scorer messageCallback, int action, Object data)
	{
		CommandBuffer temipmsg;
		ImaEvent message;
		OperationResult result;

		temipmsg = new CommandBuffer();
		temipmsg.writeInt(action);
		message = commClient.createMessageWithHandle((short)8, messageCallback, temipmsg);
		message.setTimeout(30);
		message.setPayload(data);
		message.setOpcodeBytes((byte)1, (byte)0);
		message.setExpired(true);

		result = new OperationResult(commClient.sendMessage(message));

		return result;
	}


	/**
	 * This method is used by the ServerCacheRefreshCallback class to update the cache
	 * with the server groups and servers sent to us.
	 */
	static void updateCacheFrom(ServerCache cache, Hashtable groups, Hashtable servers)
	{
		// updateCache is private, so callbacks in this package reach it through here.
		cache.updateCache(groups, servers);
	}

	/**
	 * This method is used by callback classes to clear all of the cache's contents
	 * without updating anything.
	 * @param	 cache	a ServerCache whose contents will be cleared
	 */
	static void clearCache(ServerCache cache)
	{
		// clearAll is private, so callbacks in this package reach it through here.
		cache.clearAll();
	}

	/** A hash table keyed on server group object IDs */
	private Hashtable serverGroupsByUid;

	/** A hash table keyed on the server host ID */
	private Hashtable serversByHostId;

	/** The server groups sorted by name */
	private Vector sortedServerGroups;

	/** The servers sorted by name */
	private Vector sortedServers;
}
