package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServerListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

/** 
 * processes the license-state so that it is possible to determine what kind of
 * licensing is available.
 * <p>
 * The farm license state is requested periodically through a timer; the state
 * of single servers is tracked from watcher updates, and entries for servers
 * that are not licensed expire after a fixed time.
 */
public class LicenseProcessor 
    implements LogHandlerProvider, ServerListener
{

    // ////////////////////////////////////////////////////////
    // 
    // static members
    // 
    // ////////////////////////////////////////////////////////
    
    private static LicenseProcessor instance = new LicenseProcessor();

    // ////////////////////////////////////////////////////////
    // 
    // member variables
    // 
    // ////////////////////////////////////////////////////////

    /** listeners that track available license types */
    private Vector listeners = new Vector();
    
    /** table with each entry tracking a server's licensing status and date */ 
    private Hashtable serverLicenseTimes = new Hashtable();
    
    /** request queue for gathering farm license information */ 
    private RmMonitorSdbsal licenseRequestQueue=
	new RmMonitorSdbsal(RmPlugin.getInstance());

    /** current state of the farm licenses */
    private int licenseState = 0;
    
    /** periodically fires to trigger refresh of the license state */
    private Timer refreshTimer = null;
    
    /** periodically fires to check for license records that are stale */ 
    private Timer staleCheckTimer = null;

    // ////////////////////////////////////////////////////////
    // 
    // constants
    // 
    // ////////////////////////////////////////////////////////
    
    /** license state flag for FR1 */ 
    public static final int FLAG_FR1 = 0x1;

    /** license state flag for FR2 */ 
    public static final int FLAG_FR2 = 0x2;

    /** license state flag for FR3 */ 
    public static final int FLAG_FR3 = 0x4;

    /** initial delay in millisecond before starting timer */
    private static final int INITIAL_DELAY_MS = 20000;

    /** interval in milliseconds between license refreshes */
    private static final int REFRESH_INTERVAL_MS = 5 * 60 * 1000; // 5 minutes

    /** time interval in which server license notices become stale and collapse */ 
    private static final int STALE_LICENSE_MS = 130000;
    
    // ////////////////////////////////////////////////////////
    // 
    // instance control
    // 
    // ////////////////////////////////////////////////////////
    
    /**
     * reinitialize the license information after a major context change 
     * that could have invalidated the farm-wide information.
     */
    public static void reinitialize() {
	// Order matters. The state is zeroed and a query is issued before the server table is cleared,
	// and the timer is (re)started last. The null message is fine because
	// handleLicenseStatusChange never reads it.
	instance.licenseState = 0;
	
	// issue an immediate license check
	requestLicenseRefresh();

	// forget the known server license states
	instance.serverLicenseTimes.clear();
	
	// register again as server listener
	ServerProcessor.removeListener(instance);
	// Removing before adding means a repeated reinitialize leaves one registration, whatever
	// addListener does with duplicates.
	ServerProcessor.addListener(instance);
	
	// simulate a change in farm license state
	instance.handleLicenseStatusChange(null);
    }

    /** stop the refresh timer that governs automatic content refresh */
    public static void stopRefreshTimer() {
        // Only the refresh timer stops; the stale check timer keeps running. The next
        // handleLicenseStatusChange builds a fresh timer.
        instance.licenseState = 0;
        instance.serverLicenseTimes.clear();
	if (instance.refreshTimer != null) {
	    instance.refreshTimer.stop();
	    instance.refreshTimer = null;
	}
    }
    
    /** clears the registered observers */
    public static void clearListeners() {
        // The listener methods lock the same instance monitor as the notify loops,
        // FarmLicenseQuery and the stale timer.
        synchronized (instance)
        {
        	instance.listeners.clear();
        }
        
    }

    /** used by views that care about changes in the licensing */
    public static void addListener(LicenseListener l) {
    	 synchronized (instance)
         {
    		 // Duplicates are not checked, so a listener added twice is notified twice.
    		 instance.listeners.addElement(l);	 
         }
        
    }

    /** used by views that no longer care about changes in licensing */
    public static void removeListener(LicenseListener l) {
    	synchronized (instance)
        {
    		instance.listeners.removeElement(l);
        }
    	
    }

    /**
     * @return the currently known state of the licensing
     * 
     * <p>
     * This could be returning a cached value if the timer has not run yet
     * to refresh this value. 
     */
    public static int getLicenseState() {
	// Read without the lock. It stays 0 until a FarmLicenseQuery succeeds.
	return instance.licenseState;
    }
    
    /** 
     * @return true if the state has the FR2 flag set
     */
    public static boolean hasFr2License() {
	// Example: a state of 0x6 has both the FR2 and FR3 bits, so this and hasFr3License both return
	// true.
	return ((instance.licenseState & FLAG_FR2) != 0);
    }

    /**
     * @return true if the state has the FR3 flag set
     */
    public static boolean hasFr3License() {
	return ((instance.licenseState & FLAG_FR3) != 0);
    }
    
    // ////////////////////////////////////////////////////////
    // 
    // per-server license state
    // 
    // ////////////////////////////////////////////////////////
    
    public static boolean isServerLicensed(int id) {
    	boolean isLicensed = false;
		Integer key = new Integer(id);
		// The answer is whether the id currently has an entry in serverLicenseTimes.
		synchronized (instance) {
			if (instance.serverLicenseTimes.containsKey(key))
				isLicensed = true;
		}
		return isLicensed;
	}

    public static boolean isApplicationLicensed(HexId id) {
        return isServerLicensed(id.getHigh());
    }

    /**
     * update the licensed state of the server.
     * @param id the server id
     * @param isLicensed whether the server is licensed
     */
    public static void setServerLicensed(int id, boolean isLicensed) {
        // Id 0 is ignored. true removes the entry and notifies only if one existed. false records
        // the current time and notifies only on the first insert. A repeated false only refreshes
        // the timestamp, which keeps the stale timer from dropping it.
        if (id != 0) {
            Integer key = new Integer(id);
            boolean notify=false;
            
            synchronized(instance) {
                if (isLicensed) {
                    // if it was in the list, remove it
                    if (instance.serverLicenseTimes.containsKey(key)) {
                        instance.serverLicenseTimes.remove(key);
                        notify=true;
                    }
                } else {
                    // if it was missing, add it
                    notify=!instance.serverLicenseTimes.containsKey(key);
                    Long value = new Long(System.currentTimeMillis());
                    instance.serverLicenseTimes.put(key,value);
                }
                
                // notify while still in synch.  
                if (notify)
                    instance.notifyListenersServerLicenseChanged(id,isLicensed);
            }
        }
    }
    
    /**
     * @return the IDs of servers denying the existence of a FR3 license
     */
    public static Vector getLicensedServerIds() {
    	// Returns a copy of the keys taken under the lock, so callers can iterate without holding
    	// it.
    	synchronized (instance) {
    		Enumeration e = instance.serverLicenseTimes.keys();
            Vector retval = new Vector();
            while (e.hasMoreElements()) {
                retval.add ((Integer)(e.nextElement()));
            }
            return retval;
		}
	}

    // ////////////////////////////////////////////////////////
    // 
    // registered handlers and change detection
    // 
    // ////////////////////////////////////////////////////////
    
    /**
     * register the handlers which will cause this plugin to respond to various messages
     * @param handlers the registry into which the handlers were to be placed
     */
    public static void registerHandlers(EventMappingList handlers) {
        // Each type/category pair here must match subscribeLicenseEvents and
        // unsubscribeLicenseEvents.
        handlers.addMapping(EventMapping.create((short)58, 10, 
                                                instance, "handleLicenseStatusChange"));
        
        handlers.addMapping(EventMapping.create((short)26, 23, 
                                                instance, "handleWatcherLicensedUpdate"));
    }

    public static void subscribeLicenseEvents() {
        // The farm state type goes through checkAccessWithLevel with level 0, and the watcher type
        // through plain checkAccess.
        RmPlugin.checkAccessWithLevel((short)58, 
        		(short)10, 0);

        RmPlugin.checkAccess((short)26, (short)23);
    }

    public static void unsubscribeLicenseEvents() {
        RmPlugin.alwaysAllowed((short)58, (short)10);

        RmPlugin.alwaysAllowed((short)26, (short)23);
    }

    /** starts or restarts the license refresh timer   
     */ 
    public void handleLicenseStatusChange(ImaEvent em) {
        // The first call fires after 20000 ms and then every 300000 ms. Later calls use restart,
        // which cancels pending firings and waits the 20000 ms initial delay again.
        if (refreshTimer == null) {
           refreshTimer = new Timer(INITIAL_DELAY_MS, new LicenseRefreshTimerListener(this));
           refreshTimer.setRepeats(true);
           refreshTimer.setInitialDelay(INITIAL_DELAY_MS);
           refreshTimer.setDelay(REFRESH_INTERVAL_MS);
           refreshTimer.start();
        }else
        {
        	refreshTimer.restart();
        }
    }

    /**  the licensed state of a server has been updated
     */
    public void handleWatcherLicensedUpdate(ImaEvent ev) {
        // A message with a nonzero status is skipped before anything is read.
        if ( ev.getStatus()!=0)
        {
            return; // bad event state (don't process it)
        }
        
        try{
        int serverId = ev.readInt();
        // Wire order is an int server id, then a byte. A byte of 0 marks the server licensed, and
        // any other value marks it not licensed.
        int createdStamp = ev.readByte();
        
        setServerLicensed(serverId, (createdStamp == 0));
        }
        catch(ArrayIndexOutOfBoundsException aEx)
        {
        	
        }

    }

    // ////////////////////////////////////////////////////////
    // 
    // events that should be sent to observers
    // 
    // ////////////////////////////////////////////////////////
    
    /**
     * notify the listeners when there's been a detected change in the license state
     */
    private void notifyListenersFarmLicenseChanged() {
    	 // Callbacks run while holding the instance lock. The same thread may re-enter the
    	 // listener methods, but other threads wait.
    	 synchronized (instance)
         {
    		 for (int i=0; i < listeners.size(); i++) {
    	            ((LicenseListener)listeners.elementAt(i)).farmLicensesChanged();
    	        }
         }
       
    }
    
    /**
     * send notification of a changed server license state
     */
    private void notifyListenersServerLicenseChanged(int serverId, boolean b) {
    	synchronized (instance)
        {
    		for (int i=0; i < listeners.size(); i++) {        
    	            ((LicenseListener)listeners.elementAt(i)).serverLicenseChanged(serverId,b);
    	        }
        }
       
    }    

    // ////////////////////////////////////////////////////////
    // 
    // initialization control
    // 
    // ////////////////////////////////////////////////////////
    
    private static void requestLicenseRefresh() {
        // Hands a new FarmLicenseQuery to the request queue; the answer is stored by that query.
        FarmLicenseQuery dsmsq= new FarmLicenseQuery();
        getRequestQueue(getInstance()).encodeByte(dsmsq);
    }
    
    private LicenseProcessor() {	
    	// The check interval equals STALE_LICENSE_MS, and that value is also repeated as a literal
    	// in StaleLicenseTimerListener; change all three together. With both at 130000, an entry
    	// stamped just after a tick survives the next tick, because its age is not over 130000. It
    	// is dropped at the one after, up to about 260000 ms.
    	staleCheckTimer = new Timer(130000, new StaleLicenseTimerListener(this));
        staleCheckTimer.setRepeats(true);
        
        staleCheckTimer.start();
    }
    

    // ////////////////////////////////////////////////////////
    // 
    // debugging display
    // 
    // ////////////////////////////////////////////////////////
    
    private final String showLicenseListenersCommand = "Show LicenseProcessor Listeners";
    private final String showFr2LicenseCommand = "Show If Farm has FR2 License";
    private final String showFr3LicenseCommand = "Show If Farm has FR3 License";
    private final String showUnlicensedServersCommand = "Show Un-Licensed Servers";
    private final String refreshLicenseCacheCommand = "Refresh license cache";
    

    public NamedActionHandler getHandler() {
        return new LicenseProcessorCommand(this);
    }
    
    /** for display of debugging information in the log */ 
    public String toString() {
    	return "LicenseProcessor: ";
    }

    // ////////////////////////////////////////////////////////
    // 
    // ServerListener implementation
    // 
    // ////////////////////////////////////////////////////////
    
    public void serversRemoved(int[] remainingServerIds, int[] removedServerIds) {
    	// when a server is removed, mark it as if it had positive licensing
        for (int i=0; i < removedServerIds.length; i++) {
            // Marking a removed server licensed drops its entry and notifies only if it had one.
            // remainingServerIds is not used.
            setServerLicensed(removedServerIds[i], true);
        }
    }
        
    public void serverAdded(int serverId) {  
    }
    
    public void serverCreated(HexId folderId, String name) {
    }
    
    public void serverRemoved(int serverId) {
    }
    
    // ////////////////////////////////////////////////////////
    // 
    // used by internal timers
    // 
    // ////////////////////////////////////////////////////////

    /** package protected method for periodic refresh of the license cache */  
    static void refreshLicenseCache() {
    	// Called on every refresh timer tick.
    	requestLicenseRefresh();
    }
	
    // ////////////////////////////////////////////////////////
    // 
    // package access to members
    // 
    // ////////////////////////////////////////////////////////
    
    static LicenseProcessor getInstance() {
    	return instance;
    }
    
    /**
     * The accessors below give the helper classes in this package access to private state.
     */
    static RmMonitorSdbsal getRequestQueue(LicenseProcessor proc) {
    	return proc.licenseRequestQueue;
    }
    
    static int readLicenseState(LicenseProcessor proc) {
    	return proc.licenseState;
    }
    
    static int writeLicenseState(LicenseProcessor proc, int value) {
    	proc.licenseState = value;
    	return proc.licenseState;
    }
    
    static void notifyFarmLicenseChanged(LicenseProcessor proc) {
		proc.notifyListenersFarmLicenseChanged();
    	
    }
    
    static Hashtable getServerLicenseTimes(LicenseProcessor proc)
    {
    	// This is the live table, so callers must hold the instance lock while iterating or
    	// changing it.
    	return proc.serverLicenseTimes;
    }
    
    static void notifyServerLicenseChanged(LicenseProcessor proc, int id, boolean b )
    {
    	proc.notifyListenersServerLicenseChanged(id,b);
    }
}
