/*
 * Keeps a two-way map between numeric server box ids and upper-cased server names, plus maps
 * between box ids and folder ids, behind static methods that delegate to one instance built when
 * the class loads. Lookups answer from the confirmed maps first, then from the pending maps.
 * Otherwise they send a request and block the caller on a RequestState until a callback class
 * fills it or 15 seconds pass. A successful network lookup goes on asynchronously through a uid
 * lookup and a primary master query, which end by adding the server as confirmed or pending. Full
 * refreshes come through requestServerList and replaceCache, and listeners are told of additions,
 * removals and refreshes under the cache lock.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.RMAppSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.RmServerCacheListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServerListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMasterMonitorSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ServerProcessor;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  RmServerCache is a singleton class that provides a quick and efficient way to get
 *  the name of a server (or serverInfo object) given an id, or to find an id based on
 *  a server name. If the association is not present in the cache, a request will be
 *  sent over the network to acquire the name.
 */
public class RmServerCache implements ServerListener
{

    /// Singleton instance
    private static RmServerCache instance = null;
    
    /**
     * Instantiates singleton instance
     */
    static
    {
        // The instance exists as soon as the class is loaded, so the static methods use it without
        // a null check; its field initializers create the SAL clients from RmPlugin.getInstance()
        // at that moment.
        instance = new RmServerCache();
    }
    
    // ***********************
    // * CONVENIENCE METHODS *
    // ***********************
    public static int getIdOfServer(ResourceTreeNode server)
    {
        // Reads the id straight from the node; neither the cache nor the network is consulted.
        return instance.serverIdOf(server);
    }
    public static int getIdByName(String name)
    {
        // On a cache miss the calling thread can block for up to 15 seconds while the id is
        // requested.
        return instance.lookupId(name);
    }
    
    public static HexId getServerByName(String name)
    {
    	return instance.lookupServer(name);
    }
    
    public static String getNameById(int id)
    {
        // Can also block on a miss; returns "" for ids 0 and -1 and when the lookup fails.
        return instance.lookupName(id);
    }
    public static String getNameByIdObject(Integer id)
    {
        return instance.nameOf(id);
    }
    public static int getCount()
    {
        // Counts confirmed servers only; pending and missing entries are not included.
        return instance.idToName.size();
    }
  
    public static boolean hasId(int id) {
        // Checks the confirmed map only and never sends a request, unlike getNameById.
        return instance.hasCachedId(id);
    }
    public static Vector getSortedNames()
    {
        return instance.copyOfNames();
    }
    public static Vector getSortedIds()
    {
        return instance.copyOfIds();
    }
    
    public static Vector getSortedServerNames()
    {
    	return instance.copyOfServerNames();
    }
    public static Vector getSortedServerIds()
    {
    	return instance.copyOfServerIds();
    }
    
    
    public static void addListener(RmServerCacheListener listener) {
        instance.registerListener(listener);
    }
    public static void removeListener(RmServerCacheListener listener) {
        instance.unregisterListener(listener);
    }
    public static void reload()
    {
        // Reloading clears every registered listener along with the maps, so listeners must be
        // added again afterwards.
        instance.reloadAll();
    }
    public static void stopRefresh()
    {
        instance.cancelRefresh();
    }
    public static void stopAndClear() 
    {
        // Stops the refresh thread first, then empties the maps and drops every listener.
        stopRefresh();
        instance.clearCaches();
    }
    
    
    
    //*******************
    //* INITIALIZATIONS *
    //*******************
    private RmServerCache()
    {
    }
    
    
    // **********************
    // * ID & NAME  LOOKUPS * 
    // **********************
    /**
     * If the server object has id -1 it will be returned. A 'real' id will not be retrieved. 
     * 
     * @param server The server object
     * @return The id of the specified server, or -1 if the server is null
     */
    private int serverIdOf(ResourceTreeNode server)
    {
        if (server == null )
            return -1;
        else
            return server.findValue((short) 12).getLow();
    }
    
    /**
     * Retrieve the id of a given server using the cache 
     * @param name The name of the server to lookup
     * @return The id of the server
     */
    private int lookupId(String name) 
    {
    	// Null or empty names get -1 without touching the maps.
    	if (name == null || name.equals("")) 
    	{
    		return -1;
    	}
    	// Names are stored upper-cased (see addServer), so "web01" and "Web01" both look up the
    	// key "WEB01".
    	String canonName = name.toUpperCase();
    	Integer boxId = (Integer) nameToId.get(canonName);
    	if (boxId == null) 
    	{
            boxId = fetchIdFromNetwork(canonName);
    	}
    	// fetchIdFromNetwork returns null for names known to be missing and for failed lookups,
    	// and both become -1.
    	return (boxId != null) ? boxId.intValue() : -1;     
    }
    
    private Integer fetchIdFromNetwork(String name) 
    {
        Integer id = null;
        // missingNames is filled here only when the request cannot be sent, and clearMissing drops
        // an entry once that server is added.
        if (missingNames.containsKey(name)) 
        {
            return null;
        }
        // A pending server answers with its id without a network round trip.
        id = (Integer) pendingNameToId.get(name);
        if (id == null) 
        {
        	// state carries the reply back from the callback and is also the monitor the two
        	// threads meet on.
        	RequestState state = new RequestState(this, name);
        	ServerHostIdLookup cb = new ServerHostIdLookup(this);
        	// The reply is handled off the event thread (true) by ServerHostIdLookup, which fills
        	// state and sets done under the state monitor before notifying.
        	if (commSrvSal.GetHostIDByServerName(cb, name, state, true).isSuccess()) 
        	{
        		// done is checked under the lock before waiting: if the reply arrived before this
        		// thread took the monitor, notify has already run, and waiting would block for the
        		// full timeout.
        		synchronized (state) 
        		{
					try {
						if (!state.done) 
						{
							// 10 * 1000 + 5000 = 15000 ms; after a timeout or an interrupt the
							// code goes on and reads state.result as it stands.
							state.wait(10 * 1000 + 5000);
						}
					} catch (InterruptedException e) {
					}
        		}
        		if (state.result.isSuccess()) 
        		{
        			// The id is returned at once, while fetchUid continues through UidLookup and
        			// PrimaryMasterQuery, which later put the server into the confirmed or pending
        			// maps; a second lookup made before that finishes still misses nameToId.
        			id = new Integer(state.index);
        			fetchUid(state);
        		}
        	} 
        	else 
        	{
        		// lookupId has already upper-cased the name, so this key matches the containsKey
        		// check above.
        		missingNames.put(name.toUpperCase(), new Boolean(false));
        	}
        }
        return id;     
    }
    
    private HexId lookupServer(String name) 
    {
        if ( (name == "") || (name == null) ) 
        { 
            return null; 
        }
        
        // lookupId upper-cases again; -1 covers null, missing and failed lookups alike.
        int id = lookupId(name.toUpperCase());
        
        if (id != -1)
        {
        	// Confirmed folder ids come first; a server moved to pending by removeServerById still
        	// resolves through pendingIdToServer, and null is returned when neither map has it.
        	HexId server = (HexId) idToServer.get(new Integer(id) );
        	
        	if (server == null)
        	{
        		server = (HexId) pendingIdToServer.get(new Integer(id));
        	}
        	
        	return server;
        }
        
        return null;   
    }
    
    private String nameOf(Integer id) 
    {
        return lookupName(id.intValue());
    }
    
    private String lookupName(int id) 
    {
        // 0 and -1 are treated as no server and give "" without a lookup.
        if (id == 0 || id == -1) 
        { 
            return ""; 
        }
        String name = (String) idToName.get(new Integer(id));
        if (name == null) 
        {
            // Blocks for up to 15 seconds; returns "" when the id is known missing or the lookup
            // fails.
            name = fetchNameFromNetwork(id);
        }
        return name;     
    }
    
    private String fetchNameFromNetwork(int id) 
    {
        String name = "";
        int tryCount = 0;        
        // This class only reads and clears missingIds; other classes in the package reach it
        // through missingIdsOf.
        if (missingIds.containsKey(new Integer(id))) 
        { 
            return name; 
        }
        // check the names that are not yet confirmed
        name = (String) pendingIdToName.get(new Integer(id));
        // not pending
        if (name == null) 
        {
            // fetch the name via a request
            RequestState state = new RequestState(this, id);
            // sendFlaggedRequest writes the id into the message and sets state as its payload, so
            // ServerNameLookup gets it back through getPayload; true is passed as the isUrgent
            // flag.
            if (sendFlaggedRequest(new ServerNameLookup(this), id, state, true).isSuccess()) 
            {
                synchronized (state) 
                {
					// Same wait pattern as fetchIdFromNetwork: done is checked under the lock,
					// then the wait lasts at most 15000 ms.
					try {
						if (!state.done) 
						{
						    state.wait(10 * 1000 + 5000);
						}
					} catch (InterruptedException e) {
					}
				}
            }
            // When the id is not pending and the lookup fails, the empty string is returned.
            name = "";
            // On success the name is returned at once, while fetchUid carries on with the uid and
            // primary master steps in the background.
            if (state.result.isSuccess()) {
                name = state.name;
                fetchUid(state);
            }
        }
        return name;     
    }


    private boolean hasCachedId(int id) 
    {
        return idToName.containsKey( new Integer(id));
    }
    
    
    private Vector copyOfNames() 
    {
        // Returns a shallow clone; rebuildSortedNames replaces sortedNames with a new Vector
        // instead of editing it, so copies already handed out keep their old contents.
        return (Vector) sortedNames.clone();    
    }


    private Vector copyOfIds() 
    {
        return (Vector) sortedIds.clone();    
    }
    
    private Vector copyOfServerNames()
    {
    	// updateSortedServers and removeServerById edit sortedServerNames in place, so the clone
    	// is what keeps callers' copies stable.
    	return (Vector) sortedServerNames.clone();
    }
    
    private Vector copyOfServerIds()
    {
    	return (Vector) sortedServerIds.clone();
    }


    /**
     * Clears the name and id maps, the pending and missing maps, the sorted names and ids, and the
     * listener list; idToServer, serverToId and the two sorted server vectors are left as they
     * are.
     */
    private synchronized void clearCaches() 
    {
        this.listeners.clear();
        this.idToName.clear();
        this.nameToId.clear();
        this.sortedNames.clear();
        this.sortedIds.clear();
        this.pendingIdToName.clear();
        this.pendingIdToServer.clear();
        this.pendingNameToId.clear();
        this.missingIds.clear();
        this.missingNames.clear();
    }
    
    
    private synchronized void reloadAll() 
    {
        // Order: clear, listen to ServerProcessor for server events, ask for the full list, then
        // restart the refresh thread.
        clearCaches();
        ServerProcessor.addListener(this);
        // Only sends the message; ServerListHandler handles the reply later.
        requestServerList();
        startRefresh();
    }
    
    
    private void cancelRefresh() 
    {
        if (refreshTask != null) 
        {
            // The field is set to null after shutdown, so a later cancel does nothing and
            // startRefresh always builds a fresh thread.
            refreshTask.shutdown();
            refreshTask = null;
        }
    }
    
    
    private void startRefresh() 
    {
        // Cancelling first leaves at most one RefreshThread held by this cache.
        cancelRefresh();
        refreshTask = new RefreshThread(this);
        refreshTask.start();
    }
    

    /**
     * Creation and addition events change nothing here; new servers arrive through the server list
     * and the lookup paths.
     */
    public void serverCreated(HexId serverId, String name) 
    {
    }

    public void serverAdded(int serverId) 
    {
    }
        
    public void serversRemoved(int[] serverIds, int[] addressIds) 
    {
        
        // Nothing is removed here directly: each id gets a ServerLookupRequest whose
        // ServerRemoveListener re-adds the server, with notify and refresh but no registration,
        // when it resolves; addServer skips ids still confirmed.
        for (int i = 0; i < serverIds.length; i++) 
        {
            Integer removeId = new Integer(serverIds[i]);
    		new ServerLookupRequest(this, serverIds[i], new ServerRemoveListener(cacheOwner), false);
        }
        
    }

    public void serverRemoved(int serverId) 
    { 
        // A real id moves to pending with notify, refresh and removal from the sorted server
        // vectors; -1 means the id is unknown, so the whole list is requested again instead.
        if (serverId != -1) 
        {
            removeServerById(serverId, true, true, true);
        }
        else 
        {
            // this is a worst case, do a full reload.
            requestServerList();
        }
        
        
    }
    
    
    /**
     * An id already confirmed is ignored, so a new name for an existing id does not replace the
     * old one; a new entry fills all four maps with the upper-cased name.
     */
    private synchronized void addServer(int serverId, String serverName, HexId serverFolder, boolean notify, boolean refresh, boolean canRegister) 
    {   
        if (!idToName.containsKey(new Integer(serverId)))
        {
        	String name = serverName.toUpperCase();
            idToName.put(new Integer(serverId), name);
            nameToId.put(name, new Integer(serverId));
            idToServer.put(new Integer(serverId), serverFolder);
            serverToId.put(serverFolder, new Integer(serverId));
            
            // Drops the pending entry for this id, name key included, and then any missing marks
            // for the id and name.
            removePending(serverId);
            clearMissing(serverId, name);
            
            //  if refresh was not deferred
            if (refresh) 
            {
                // refresh=false lets replaceCache add many servers and sort only once at the end.
                rebuildSortedNames();
            }
            
            if (canRegister) 
            {
                // Sends this single folder id to uidSal.filterApps through AssignableAdder.
                registerServer(serverFolder);
            }
            if (notify) 
            {
                notifyRefresh();
            }
            
            // serverNameChanged goes out for every new entry even when notify is false; notify
            // only controls rmServerCacheUpdated.
            notifyListenersServerAdded(serverId, name);
            
        }
        
        
    }
    
    private synchronized void addPendingServer(int serverId, String name, HexId server) 
    {
        // Uses the same upper-case key form as the confirmed maps; put overwrites an earlier
        // pending entry for the same id or name.
        name = name.toUpperCase();
        pendingIdToName.put(new Integer(serverId), name);
        pendingIdToServer.put(new Integer(serverId), server);
        pendingNameToId.put(name, new Integer(serverId));
        clearMissing(serverId, name);
    }
    
    
    private synchronized void removePending(int id) 
    {
        // The name is read before removal because pendingNameToId is keyed by name, not id.
        String name = (String) pendingIdToName.get(new Integer(id));
        pendingIdToName.remove(new Integer(id));
        pendingIdToServer.remove(new Integer(id));
        
        if (name != null) 
        {
            pendingNameToId.remove(name);
        }
        
    }
    
    /**
     * Removes a cache entry for both id and name that specify a specific host.
     */
    private synchronized void clearMissing(int id, String name) 
    {
        missingIds.remove(new Integer(id));
        missingNames.remove(name);
    }

    /**
     * The id is expected to be confirmed. An id that is not confirmed is ignored. The server is
     * moved to pending, so lookups still answer for it.
     */
    private synchronized void removeServerById(int id, boolean notify, boolean refresh, boolean removeSorted) 
    {
        Integer intId = new Integer(id);
        String name = (String) idToName.get(intId);
        if (name == null) 
        {
            return;
        }
        HexId server = (HexId) idToServer.get(intId);
        nameToId.remove(name);
        idToName.remove(intId);
        idToServer.remove(intId);
        // serverToId is keyed by folder id, so the folder must be read from idToServer before that
        // entry is removed.
        serverToId.remove(server);
        // The entry moves to pending, so lookupId, lookupName and lookupServer still answer for it
        // without the network.
        addPendingServer(id, name, server);
        
        if (refresh) 
        {            
            rebuildSortedNames();
        }
        
        // ServerRetryListener passes false, leaving the sorted server vectors to the next
        // updateSortedServers or refreshUids.
        if (removeSorted) 
        {
        	sortedServerNames.remove(name);
        	sortedServerIds.remove(intId);
        }
        
        if (notify) 
        {
            notifyRefresh();
        }
        
        if (name != null) 
        {
            // serverAddressChanged is the listener call used to report removals.
            notifyServerRemoved(id, name);
        }
    }

    
    private synchronized void replaceCache(
    		Hashtable newIdToName, 
    		Hashtable newNameToId, 
            Hashtable newIdToServer,
            Hashtable newServerToId) 
    {
	    // Filled cache: new ids are merged in without notify, refresh or registration, and the
	    // names are sorted once at the end.
	    if (this.idToName.size() != 0) 
	    {
            // our cache already has some entries - update it in place
            Enumeration newIds = newIdToName.keys();
            while (newIds.hasMoreElements()) 
            {
                Integer id = (Integer) newIds.nextElement();
                String name = (String) newIdToName.get(id);
                HexId server = (HexId) newIdToServer.get(id);
                // addServer skips ids already present, so names of cached ids are not updated by a
                // new list.
                addServer(id.intValue(), name, server, false, false, false);
            }
            
            // Cached ids missing from the new list are not dropped here; each gets a
            // PendingRequest whose ServerRetryListener removes the server only if its state comes
            // back as not on.
            Enumeration removedIds = idToName.keys();
            while (removedIds.hasMoreElements()) 
            {
                Integer id = (Integer) removedIds.nextElement();
                if (!newIdToName.containsKey(id)) 
                {
                	new PendingRequest(this, id, new ServerRetryListener(this));
                }
            }
	        
	        rebuildSortedNames();
	    }
	    else 
	    {
            //  if our cache is empty yet we can just assign it
	        this.idToName = newIdToName;
	        this.nameToId = newNameToId;
	        this.idToServer = newIdToServer;
            this.serverToId = newServerToId;
            
            rebuildSortedNames();   
        }
	    
	    // Both branches end by filtering uids over all confirmed folder ids, or by clearing the
	    // sorted server vectors when none are left.
	    refreshUids();
	}

    
	private synchronized void rebuildSortedNames() 
	{
	    // Builds fresh Vectors: names from idToName in natural String order, then ids in the same
	    // order; for example {7:"BETA", 3:"ALPHA"} gives ["ALPHA","BETA"] and [3,7].
	    Enumeration e = idToName.elements();
        sortedNames = new Vector();
        sortedIds = new Vector();
        while (e.hasMoreElements()) 
        {
        	sortedNames.addElement(e.nextElement());
        }
        java.util.Collections.sort(sortedNames);
        for (int j = 0; j < sortedNames.size(); j++) 
        {
        	String name = (String) sortedNames.elementAt(j);
        	// When nameToId holds the name this is a map read; otherwise lookupId falls back to
        	// the network.
        	sortedIds.add(new Integer(RmServerCache.getIdByName(name)));
        }
	        
	}

	/**
	 * Order follows the given servers Vector; folder ids with no box id in serverToId are skipped,
	 * so the two vectors stay index-aligned.
	 */
	private synchronized void updateSortedServers(Vector servers) 
	{
		sortedServerNames.removeAllElements();
		sortedServerIds.removeAllElements();
		
		for (int i=0; i< servers.size(); i++) 
		{
			HexId serverId = (HexId) servers.elementAt(i);
			Integer id = (Integer) serverToId.get(serverId);
			if ( id != null) 
			{   
				sortedServerNames.add((String) idToName.get(id));
				sortedServerIds.add(id);
			}
		}
		// Listeners are notified even when nothing matched.
		notifyRefresh();
	}
	
    private synchronized void registerListener(RmServerCacheListener listener) 
    {
        // Duplicates are ignored, so each listener is called once per event.
        if (!listeners.contains(listener)) 
        {
            listeners.add(listener);
        }
    }

    
    private synchronized void unregisterListener(RmServerCacheListener listener) 
    {
        listeners.remove(listener);
    }

    
    private synchronized void notifyRefresh() 
    {
        // Listeners run while the cache lock is held.
        for (int i=0; i< listeners.size(); i++) 
        {
            RmServerCacheListener listener = (RmServerCacheListener) listeners.elementAt(i);
            listener.rmServerCacheUpdated();
        }
    }
    
    private synchronized void notifyListenersServerAdded(int boxId, String boxName) 
    {
        for (int i=0; i<listeners.size(); i++) 
        {
            RmServerCacheListener listener = (RmServerCacheListener) listeners.elementAt(i);
            listener.serverNameChanged(boxId, boxName);
        }        
    }
    
    private synchronized void notifyServerRemoved(int boxId, String boxName) 
    {
        for (int i=0; i<listeners.size(); i++) 
        {
            RmServerCacheListener listener = (RmServerCacheListener) listeners.elementAt(i);
            listener.serverAddressChanged(boxId, boxName);
        }        
    }
	
	
    /**
     * refresh the list of servers
     *
     */
    private void requestServerList() 
    {
        // Sends the list request with ServerListHandler as its reply handler and an empty command
        // buffer; nothing waits for the reply.
        ServerListHandler servlet = new ServerListHandler(this, null);
        commSrvSal.sendMessage(commSrvSal.createMessageWithHandle((short) 361, servlet, new CommandBuffer()));
    }
    
    
    private void registerServer(HexId serverId) 
    {
        // One folder id is wrapped in a Vector because filterApps takes a list.
        Vector servers = new Vector(1);
        servers.add(serverId);
        uidSal.filterApps(new AssignableAdder(this, null), servers);
    }
    
    private void refreshUids() 
    {
        if (idToServer.size() > 0) 
        {
            // Passes every confirmed folder id, copied into a new Vector from the live map values.
            uidSal.filterApps(new AssignableFilter(this, null), new Vector(idToServer.values()));
        }
        else
		{
			// With no servers left, the sorted server vectors are cleared directly.
			sortedServerNames.clear();
			sortedServerIds.clear();
		}
    }
    
    private void fetchUid(RequestState state) 
    {
        // Second step of a lookup: UidLookup stores the uid in state.value and then calls
        // queryPrimary with the same state.
        mfServerSal.getUidByHostId(new UidLookup(this), state.index, state);
    }
    
    private void queryPrimary(RequestState state) 
    {
    	// Third step: PrimaryMasterQuery adds the server as confirmed when the master query
    	// succeeds, otherwise as pending.
    	masterQuerySal.sendQueryWithData(new PrimaryMasterQuery(this), state.index, state);
    }
	
	
	public static void init() {}
	private void onInit() {
    }
    
    public String toString() 
    {   return "RmServerCache : "; }

  
    
    /**
     * Package-visible because UidLookup and UidFetch read it directly.
     */
    MFServerClient mfServerSal = new MFServerClient(RmPlugin.getInstance());
    
    /**
     * Handed to the ServerRemoveListener in serversRemoved, which reaches this cache again through
     * ServerEntry.getCache.
     */
    ServerEntry cacheOwner = new ServerEntry(this);

    private CommonServerSAL commSrvSal =
        new CommonServerSAL(RmPlugin.getInstance());
    
    private RmMasterMonitorSAL masterQuerySal = 
    	new RmMasterMonitorSAL(RmPlugin.getInstance());
    private RMAppSAL uidSal = new RMAppSAL(RmPlugin.getInstance());
        
    /**
     * List of listeners that are to be notified about server changes.
     */
    private Vector listeners = new Vector();
    
    /**
     * Mapping of server box ids to their names.
     */
    private Hashtable idToName = new Hashtable();
    /**
     * Mapping of server names to their ids.
     */
    private Hashtable nameToId = new Hashtable();
    /**
     * Mapping of server box ids to their folder ids.
     */
    private Hashtable idToServer = new Hashtable();
    /**
     * Mapping of server folder ids to their box ids.
     */
    private Hashtable serverToId = new Hashtable();
    /**
     * Mapping of server box ids to their names that have not been confirmed by Primary.
     */
    private Hashtable pendingIdToName = new Hashtable();
    /**
     * Mapping of server box ids to their folderIds that have not been confirmed by Primary.
     */
    private Hashtable pendingIdToServer = new Hashtable();
    /**
     * Mapping of server names to their ids that have not been confirmed by Primary.
     */
    private Hashtable pendingNameToId = new Hashtable();
    /**
     * Set of server box ids that we have tried to retrieve a name for, but have not been successful.
     */
    private Hashtable missingIds = new Hashtable();
    /**
     * Set of server names that we tried to retrieved ids for, but not found.
     */
    private Hashtable missingNames = new Hashtable();
    /**
     * Vector of sorted server names. This needs to be re-built when new names are added.
     */
    private Vector sortedNames = new Vector();
    /**
     * Vector of sorted ids. This is populated in the rebuildSortedNames function.
     */
    private Vector sortedIds = new Vector();
    /**
     * Names of the servers given to updateSortedServers, in that order.
     */
    private Vector sortedServerNames = new Vector();
    /**
     * Box ids matching sortedServerNames.
     */
    private Vector sortedServerIds = new Vector();
    
    private final boolean refreshOnStart = false;
    private final boolean notifyOnChange = true;
    
    /**
     * Only startRefresh sets this and only cancelRefresh clears it.
     */
    private RefreshThread refreshTask;
    
    
    /**
     * Writes the component id into a new command buffer and attaches state as payload, so the
     * reply callback gets it back through getPayload; it uses timeout 30 and always marks the
     * event expired.
     */
    private OperationResult sendTrackedRequest(Scorer callback, int componentId, Object state) {
        CommandBuffer destination = new CommandBuffer();
        
        destination.writeInt(componentId);
        
        ImaEvent request = commSrvSal.createMessageWithHandle((short) 8, callback, destination);
        
        request.setTimeout(30);
        request.setPayload(state);
        request.setOpcodeBytes((byte)1, (byte)0);
        request.setExpired(true);
        
        return new OperationResult(commSrvSal.sendMessage(request));
    }
    
    /**
     * Same shape as sendTrackedRequest, with its own message code, timeout 10 and the expired flag
     * taken from isUrgent; fetchNameFromNetwork uses it with ServerNameLookup.
     */
    public OperationResult sendFlaggedRequest(Scorer callback, int componentId, Object state, boolean isUrgent) {
        CommandBuffer destination = new CommandBuffer();
        
        destination.writeInt(componentId);
        
        ImaEvent request = commSrvSal.createMessageWithHandle((short) 45, callback, destination);
        
        request.setTimeout(10);
        request.setPayload(state);
        request.setExpired(isUrgent);
        
        return new OperationResult(commSrvSal.sendMessage(request));
    }

    /**
     * Package-private accessors for the callback classes; the getters below return the live maps
     * and vectors, not copies, so changes made through them alter the cache itself.
     */
    static CommonServerSAL commSrvSalOf(RmServerCache cache) {
        return cache.commSrvSal;
    }

    /**
     * These wrappers call the private synchronized methods, so they take the cache lock just as
     * direct calls do.
     */
    static void addServerTo(RmServerCache cache, int serverId, String serverName, HexId serverFolder, boolean notify, boolean refresh, boolean canRegister) {
        cache.addServer(serverId, serverName, serverFolder, notify, refresh, canRegister);
    }

    static void removeServerFrom(RmServerCache cache, int id, boolean notify, boolean refresh, boolean removeSorted) {
        cache.removeServerById(id, notify, refresh, removeSorted);
    }

    static void replaceCacheOf(RmServerCache cache, Hashtable newIdToName, Hashtable newNameToId, Hashtable newIdToServer, Hashtable newServerToId) {
        cache.replaceCache(newIdToName, newNameToId, newIdToServer, newServerToId);
    }

    static RMAppSAL uidSalOf(RmServerCache cache) {
        return cache.uidSal;
    }

    static Hashtable serverToIdOf(RmServerCache cache) {
        return cache.serverToId;
    }

    static Hashtable idToNameOf(RmServerCache cache) {
        return cache.idToName;
    }

    static Vector sortedServerNamesOf(RmServerCache cache) {
        return cache.sortedServerNames;
    }

    static Vector sortedServerIdsOf(RmServerCache cache) {
        return cache.sortedServerIds;
    }

    static void updateSortedServersOf(RmServerCache cache, Vector servers) {
        cache.updateSortedServers(servers);
    }

    static void queryPrimaryOf(RmServerCache cache, RequestState state) {
        cache.queryPrimary(state);
    }

    static RmMasterMonitorSAL masterQuerySalOf(RmServerCache cache) {
        return cache.masterQuerySal;
    }

    static void addPendingServerTo(RmServerCache cache, int serverId, String name, HexId server) {
        cache.addPendingServer(serverId, name, server);
    }

    static void requestServerListOf(RmServerCache cache) {
        cache.requestServerList();
    }

    static Hashtable idToServerOf(RmServerCache cache) {
        return cache.idToServer;
    }

    static Hashtable pendingIdToNameOf(RmServerCache cache) {
        return cache.pendingIdToName;
    }

    static Hashtable pendingIdToServerOf(RmServerCache cache) {
        return cache.pendingIdToServer;
    }

    static Hashtable missingIdsOf(RmServerCache cache) {
        return cache.missingIds;
    }

    static Hashtable missingNamesOf(RmServerCache cache) {
        return cache.missingNames;
    }

    static void removePendingFrom(RmServerCache cache, int id) {
        cache.removePending(id);
    }

    /**
     * Returns the same object that every static method uses.
     */
    static RmServerCache getInstance() {
    	return instance;
    }

    static Vector listenersOf(RmServerCache cache) {
        return cache.listeners;
    }
        
   
     
}
