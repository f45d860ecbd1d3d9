/*
 * Keeps one cached document per tree node kind and refreshes the current one on a background
 * thread. getOrCreateItem and the find methods fill and search three Vectors and one single slot,
 * chosen by the node's type. submitRequest stores the node to poll and turns polling on. The
 * thread started by the constructor sleeps pollInterval milliseconds, then, while running is true,
 * refreshes the document for currentRequest and then the open sessions or status dialog. The
 * request, the running flag and the interval each have their own lock, and a refresh holds
 * requestLock for its whole duration.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import java.util.Vector;

public class RequestPoller extends Thread {
    private Vector sessionItems;
    private Vector fileItems;
    private Vector deviceItems;
    private BaseDocument singleItem;
    private EventPlugin connection;
    private ResourceTreeNode currentRequest;
    private long pollInterval;
    private boolean running;
    private Object requestLock;
    private Object pollLock;
    private Object stateLock;
    private SessionInfo listener;
    private ServerDocument handler;
    
    public RequestPoller(EventPlugin conn) {
       // Milliseconds, because run passes this straight to Thread.sleep, so the default poll cycle
       // is 30 seconds.
       this.pollInterval = 30000;
       this.running = false;
       this.requestLock = new Object();
       this.pollLock = new Object();
       this.stateLock = new Object();
       this.listener = null;
       this.handler = null;
       this.connection = conn;
       this.sessionItems = new Vector();
       this.fileItems = new Vector();
       this.deviceItems = new Vector();
       // start is the last step, so every field above is assigned before the thread reads it, and
       // the loop waits one full interval before its first check.
       this.start();
    }

    /**
     * Only the caches are emptied; currentRequest and running stay as they are, so later polls
     * find no document and skip both the item refresh and the dialog refresh.
     */
    public void clearAll() {
        this.sessionItems.removeAllElements();
        this.fileItems.removeAllElements();
        this.deviceItems.removeAllElements();
        this.singleItem = null;
    }
    
    /**
     * The request is stored before running is set, so a poll that sees running as true reads this
     * node or a later one.
     */
    public void submitRequest(ResourceTreeNode pane) {
        synchronized (requestLock) {
            currentRequest = pane;
        }

        synchronized (stateLock) {
            running = true;
        }
    }

    /**
     * The thread keeps looping and sleeping; it only skips refreshing until submitRequest sets
     * running again.
     */
    public void stopPolling() {
        setRunning(false);
    }
    
    private void setRunning(boolean state) {
        synchronized (stateLock) {
            running = state;
        }
    }
    
    public boolean isRunning() {
        boolean result;
        synchronized (stateLock) {
            result = running;
        }

        return result;
    }
    
    /**
     * Must not be negative, since Thread.sleep rejects negative values; a sleep already under way
     * is not cut short, so the new value applies from the next cycle.
     */
    public void setPollInterval(long interval) {
        synchronized (pollLock) {
            pollInterval = interval;
        }
    }    
    
    public ResourceTreeNode getCurrentRequest() {
        ResourceTreeNode result;
        synchronized (requestLock) {
            result = currentRequest;
        }

        return result;
    }
    
    public void setCurrentRequest(final ResourceTreeNode pd) {
        synchronized (requestLock) {
            currentRequest = pd;
        }
    }
    
    /**
     * A linear scan while holding the Vector's monitor; the first entry whose type index matches
     * wins, and null means none matched. Because the match is on type index, two nodes with equal
     * index share one ServerDocument.
     */
    public ServerDocument findSessionItem(final int nodeImageType) {
        ServerDocument result = null;
        boolean found = false;
        ServerDocument entry;
        synchronized (sessionItems) {
            for (int i = 0; i < sessionItems.size() && !found; i++) {
                entry = (ServerDocument) sessionItems.elementAt(i);
                if (entry.getInfo().getTypeIndex() == nodeImageType) {
                    found = true;
                    result = entry;
                }
            }
        }

        return found ? result : null;
    }
    
    public ServerDocument findSessionItemFor(final ResourceTreeNode pd) {
        return findSessionItem(pd.getTypeIndex());
    }
        
    /**
     * Matches on the numeric type value, not on node identity; the first match is returned, or
     * null.
     */
    public ServerFolderDocument findFileItem(final ResourceTreeNode pd) {
        ServerFolderDocument result = null;
        boolean found = false;
        long nodeId = pd.getTypeValue().value;
        ServerFolderDocument folder;
        synchronized (fileItems) {
            for (int i = 0; i < fileItems.size() && !found; i++) { 
                folder = (ServerFolderDocument) fileItems.elementAt(i);
                if (folder.getInfo().getTypeValue().value == nodeId) {
                    found = true;
                    result = folder;
                }
            }
        }

        return found ? result : null;
    }
        
    /**
     * Compares itemserial with each document's type value and returns the first match, or null.
     */
    public AppDocument findDeviceItem(final long itemserial) {
        AppDocument result = null;
        boolean found = false;
        AppDocument item;
        synchronized (deviceItems) {
            for (int i = 0; i < deviceItems.size() && !found; i++) { 
                item = (AppDocument) deviceItems.elementAt(i);
                if (item.getInfo().getTypeValue().value == itemserial) {
                    found = true;
                    result = item;
                }
            }
        }

        return found ? result : null;
    }
        
    public AppDocument findDeviceItemFor(final ResourceTreeNode pd) {
        return findDeviceItem(pd.getTypeValue().value);
    }
    
    public BaseDocument getSingleItem() {
        return singleItem;
    }
    
    /**
     * Type 9 uses the device cache, 11 the session cache, 25 the folder cache and 294 the single
     * slot. A lookup that finds nothing creates a document with the connection and this poller and
     * caches it, so a second call with the same node returns the same object.
     */
    public BaseDocument getOrCreateItem(final ResourceTreeNode pd) {
        BaseDocument result = null;
        switch (pd.getType()) {
        case 9:
            result = findDeviceItemFor(pd);
            if (result == null) {
                result = new AppDocument(pd, connection, this);
                deviceItems.addElement(result);
            }
            break;
        case 11:
            result = findSessionItemFor(pd);
            if (result == null) {
                result = new ServerDocument(pd, connection, this);
                sessionItems.addElement(result);
            }
            break;
        case 25:
            result = findFileItem(pd);
            if (result == null) {
                result = new ServerFolderDocument(pd, connection, this);
                fileItems.addElement(result);
            }
            break;
        case 294:
            result = singleItem;
            if (result == null) {
                result = new FarmDocument(pd, connection, this);
                singleItem = result;
            }
            break;
        default:
            // Any other type creates nothing and returns null.
            return result;
        }

        return result;
    }

    /**
     * Each loop repeats the lookup until it returns null, so every cached entry matching the node
     * is removed, not just the first one.
     */
    public void removeItems(final ResourceTreeNode pd) {
        Object sr = null;
        switch (pd.getType()) {
        case 9:
            while ((sr = findDeviceItemFor(pd)) != null) {
                deviceItems.removeElement(sr);
            }
            break;
        case 11:
            while ((sr = findSessionItemFor(pd)) != null) {
                sessionItems.removeElement(sr);
            }
            break;
        case 25:
            while ((sr = findFileItem(pd)) != null) {
                fileItems.removeElement(sr);
            }
            break;
        case 294:
            if (singleItem != null) {
                singleItem = null;
            }
            break;
        default:
            break;
        }
    }
    
    public EventPlugin getConnection() {
        return connection;
    }
    
    /**
     * Synchronizes on the poller itself, a different monitor from the three lock objects.
     */
    public synchronized void setListener(SessionInfo listener) {
        this.listener = listener;
    }

    public synchronized SessionInfo getListener() {
        return listener;
    }
       
    // Periodically refreshes the document of the current request while polling is active
    public void run() {
        while (true) { 
            // An interrupt only ends the sleep early; the loop goes on to the running check as
            // usual.
            try {
                Thread.sleep(pollInterval);
            } 
            catch (InterruptedException ex) {}
    
            if (isRunning()) {
                // Held for the whole refresh, so submitRequest, setCurrentRequest and
                // getCurrentRequest block until the refresh ends.
                synchronized (requestLock) {
                    SessionContainer myItem = null;
                    // The value keys are tested in the order 12, 25, 9, and the first match
                    // decides the document. If none matches, myItem stays null.
                    if (currentRequest.hasValue((short) 12)) { 
                        ServerDocument serverItem = findSessionItemFor(currentRequest);
                        if (serverItem != null) {
                            serverItem.refreshServerData();
                            serverItem.refreshSessionData();
                        }
                        myItem = serverItem;
                    } 
                    else if (currentRequest.hasValue((short) 25)) {
                        ServerFolderDocument folderItem = findFileItem(currentRequest);
                        if (folderItem != null) folderItem.requestFolderData();
                        myItem = folderItem;
                    } 
                    else if (currentRequest.hasValue((short) 9)) {
                        AppDocument appItem = findDeviceItemFor(currentRequest);
                        if (appItem != null) appItem.refreshApps();
                        myItem = appItem;
                    }
                    // The sessions dialog takes precedence, so at most one of the two dialog
                    // refreshes runs per cycle, and neither runs when no document was found.
                    ServerMgrPlugin sm = (ServerMgrPlugin) connection;
                    if (sm.isSessionsDialogOpen()) {
                        if (myItem != null) myItem.refreshSession();
                    } 
                    else if (sm.isStatusDialogOpen()) {
                        if (myItem != null) myItem.refreshSessionStatus();
                    }
                }
            }
        }
    
    }
    
}
