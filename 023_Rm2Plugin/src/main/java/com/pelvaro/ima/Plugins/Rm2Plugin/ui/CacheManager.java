/*
 * Keeps a process-wide table of schema versions per SDB id, plus the highest version seen.
 * updateState sends a status request, and SdbStatusResponseHandler then sends the farm
 * capabilities request. FarmSdbCapabilitiesHandler stores the returned versions through
 * applyEntries and notifies the SdbCacheListeners. A repeating Swing timer calls refresh every ten
 * minutes, and schema change or server address events update single entries. The static accessors
 * all use the instance made by getInstance, which must be called first. The static flags are
 * written by both handler classes as well as here.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.TestHarnessFrame;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.RmServerCacheListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SdbCacheListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SdbSchemaListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServiceLifecycleListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.SdbSchemaVersionProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;

public class CacheManager
    implements ServiceLifecycleListener, RmServerCacheListener, SdbSchemaListener
{

    /**
     * Negative results of getSchemaVersion, matching the literals in lookupVersion: NOT_FOUND when
     * the id has no entry, NOT_READY before a load has finished, and UNAVAILABLE once a status
     * request failed or the view right is missing.
     */
    public static final int NOT_FOUND = -1;
    public static final int NOT_READY = -2;
    public static final int UNAVAILABLE = -3;
    /**
     * 10 * 60 * 1000 = 600000 ms, so the refresh timer fires every ten minutes.
     */
    private static final int REFRESH_INTERVAL = 10 * 60 * 1000;
    private static final int ENTRY_TTL_MS = 720000;
    /**
     * These flags are static and are also set directly by SdbStatusResponseHandler and
     * FarmSdbCapabilitiesHandler. loaded gates lookups, and unavailable turns lookups into
     * UNAVAILABLE and sends updateState back to the status request.
     */
    protected static boolean initialised = false;
    protected static boolean requested = false;
    protected static boolean unavailable = false;
    protected static boolean loaded = false;
    protected static boolean retryPending = false;
    protected static CacheManager instance;
    protected Hashtable entries;
    protected int maxVersion;
    protected Vector listeners;
    protected boolean schemaWarningPending;
    protected RMSummaryDBSAL sdbSal;
    protected RuntimeZoneClient runtimeSal;
    protected Timer refreshTimer;
    SdbCachePanel statusPanel;
    static Class cachedClass;

    private CacheManager(RmPlugin plugin)
    {
        entries = new Hashtable();
        maxVersion = 0;
        listeners = new Vector();
        schemaWarningPending = true;
        refreshTimer = new Timer(REFRESH_INTERVAL, new RefreshTimerListener(this));
        sdbSal = new RMSummaryDBSAL(plugin);
        runtimeSal = new RuntimeZoneClient(plugin);
        refreshTimer.setRepeats(true);
        refreshTimer.start();
    }

    public static void stopRefreshTimer()
    {
        if(instance != null && instance.refreshTimer != null)
            instance.refreshTimer.stop();
    }

    /**
     * Not synchronized; the plugin passed on the first call builds the instance, and later
     * arguments are ignored.
     */
    public static CacheManager getInstance(RmPlugin plugin)
    {
        if(instance == null)
            instance = new CacheManager(plugin);
        return instance;
    }

    /**
     * The static accessors dereference instance, so they throw NullPointerException if getInstance
     * has not run.
     */
    public static boolean isLoaded()
    {
        return instance.checkLoaded();
    }

    public static int getSchemaVersion(int sdbId)
    {
        return instance.lookupVersion(sdbId);
    }

    public static Enumeration getCachedIds()
    {
        return instance.cachedIds();
    }

    public static int getMaxSchemaVersion()
    {
        return instance.currentMaxVersion();
    }

    public static void refresh()
    {
        instance.refreshNow();
    }

    public static void registerWithServerCache()
    {
        RmServerCache.addListener(instance);
    }

    /**
     * Also drops all listeners and stops the timer; after this, lookups return NOT_READY until a
     * new load sets loaded.
     */
    public static void reset()
    {
        instance.listeners.clear();
        instance.entries.clear();
        instance.maxVersion = 0;
        instance.schemaWarningPending = true;
        initialised = false;
        requested = false;
        unavailable = false;
        loaded = false;
        retryPending = false;
        stopRefreshTimer();
    }

    private void ensureStatusPanel()
    {
        if(statusPanel == null)
        {
            statusPanel = new SdbCachePanel(this);
            TestHarnessFrame.registerPanel(statusPanel, "SDBServerStatusCache", "Rm2Plugin.utils.SDBServerStatusCache", 5);
        }
        addListener(statusPanel);
    }

    private synchronized boolean checkLoaded()
    {
        return loaded;
    }

    private synchronized void clearState()
    {
        maxVersion = 0;
        loaded = false;
        retryPending = false;
        entries = new Hashtable();
    }

    /**
     * Checks loaded before unavailable, so NOT_READY (-2) wins until a load or a failure sets
     * loaded. Without the view right, updateState sets both flags, giving UNAVAILABLE (-3).
     */
    private synchronized int lookupVersion(int sdbId)
    {
        if(!loaded)
            return -2;
        if(unavailable)
            return -3;
        CacheEntry ce = (CacheEntry)instance.entries.get(new Integer(sdbId));
        if(ce == null)
            return -1;
        else
            return ce.getSchemaVersion();
    }

    private synchronized Enumeration cachedIds()
    {
        return instance.entries.keys();
    }

    private synchronized int currentMaxVersion()
    {
        return maxVersion;
    }

    protected synchronized void refreshNow()
    {
        updateState();
    }

    /**
     * Merges rather than replaces: ids missing from newEntries keep their entries, and with update
     * false an existing fresh entry keeps its old version. Listeners are not told here, so callers
     * fire afterwards.
     */
    private synchronized void replaceEntries(Hashtable newEntries)
    {
        Enumeration newKeys = newEntries.keys();
        while(newKeys.hasMoreElements())
        {
            Integer sdbId = (Integer)newKeys.nextElement();
            Integer version = (Integer)newEntries.get(sdbId);
            setVersion(sdbId.intValue(), version.intValue(), false, false, false);
        }
    }

    /**
     * An entry is written when update is true or when the old one is missing or stale. When the
     * old entry is missing or holds a different version, maxVersion is recomputed only if
     * changedOnly is true, and listeners are told only if notify is true. Example: a fresh entry
     * holds 5 and sdbSchemaVersionChanged sends 6, so the entry is replaced, recomputeMax runs and
     * listeners are told. Sending 5 again replaces the entry but notifies nobody.
     */
    private synchronized void setVersion(int sdbId, int version, boolean notify, boolean update, boolean changedOnly)
    {
        CacheEntry ce = (CacheEntry)entries.get(new Integer(sdbId));
        boolean isStale = ce == null ? true : ce.isStale();
        if(update || isStale)
            entries.put(new Integer(sdbId), new CacheEntry(this, version));
        if(ce != null && ce.getSchemaVersion() == version)
            notify = false;
        else
        if(changedOnly)
            recomputeMax();
        if(notify)
            notifyCacheChanged();
    }

    private synchronized void removeEntry(int sdbId, boolean notify)
    {
        entries.remove(new Integer(sdbId));
        recomputeMax();
        if(notify)
            notifyCacheChanged();
    }

    /**
     * Restarting the timestamp pushes back the point where setVersion treats the entry as stale;
     * an unknown id is ignored.
     */
    private synchronized void touchEntry(int sdbId, long newstamp)
    {
        CacheEntry ce = (CacheEntry)entries.get(new Integer(sdbId));
        if(ce != null)
            ce.timestamp = newstamp;
    }

    /**
     * Starts from 0, so an empty table, or one holding only versions at or below 0, yields 0.
     */
    private synchronized void recomputeMax()
    {
        Enumeration eles = entries.elements();
        int max = 0;
        while(eles.hasMoreElements())
        {
            CacheEntry ce = (CacheEntry)eles.nextElement();
            if(ce.getSchemaVersion() > max)
                max = ce.getSchemaVersion();
        }
        maxVersion = max;
    }

    public void sdbSchemaVersionChanged(int sdbId, int version)
    {
        setVersion(sdbId, version, true, true, true);
    }

    /**
     * Drops the entry, so lookups for this id return NOT_FOUND until a later load or schema event
     * sets it again.
     */
    public void serverAddressChanged(int sdbId, String oldAddress)
    {
        removeEntry(sdbId, true);
    }

    public void rmServerCacheUpdated()
    {
    }

    public void serverNameChanged(int sdbId, String oldName)
    {
    }

    public void serviceStarted()
    {
        clearState();
        initialised = false;
        requested = false;
        retryPending = false;
        loaded = false;
        updateState();
        SdbSchemaVersionProcessor.addListener(this);
    }

    public boolean isServiceRunning()
    {
        return initialised;
    }

    /**
     * After this, isServiceRunning reports true and, with loaded cleared, lookups return
     * NOT_READY.
     */
    public void serviceStopped()
    {
        initialised = true;
        requested = true;
        clearState();
    }

    public void serviceFailed()
    {
        initialised = false;
        requested = false;
    }

    public void allBlockingInitialisationCompleted()
    {
        refreshTimer.restart();
    }

    /**
     * There are three paths. Without the view right, the cache is marked loaded and unavailable
     * and no request is sent. After a first status reply (initialised and not unavailable), only
     * the capabilities request is sent. Otherwise the status request goes out and
     * SdbStatusResponseHandler continues, while a send that fails at once marks the cache
     * unavailable right away.
     */
    protected void updateState()
    {
        if(!RmPlugin.hasRmViewRight())
        {
            loaded = true;
            initialised = true;
            retryPending = false;
            unavailable = true;
            return;
        }
        if(initialised && !unavailable)
        {
            // A failed send keeps the current entries and raises the one-time warning; the next
            // timer tick tries this branch again.
            if(!unavailable && sdbSal.getFarmSdbCapabilities(new FarmSdbCapabilitiesHandler(this)).isFailure())
            {
                retryPending = true;
                warnSchemaVersionsUnknown();
            }
        } else
        if(runtimeSal.changeZoneForHost(new SdbStatusResponseHandler(this), 0, (short)0, (short)66).isFailure())
        {
            loaded = true;
            initialised = true;
            retryPending = false;
            unavailable = true;
        }
    }

    protected void warnSchemaVersionsUnknown()
    {
        if(schemaWarningPending)
        {
            String detail = RmPlugin.getString("SDB_SERVER_STATUS_UNABLE_TO_IDENTIFY_SCHEMA_VERSIONS");
            ImaContext.getService().setIntProperty(detail, RmMessages.sdbServerStatusUnableToIdentifySchemaVersions);
            schemaWarningPending = false;
        }
    }

    public synchronized void addListener(SdbCacheListener cl)
    {
        if(!listeners.contains(cl))
            listeners.addElement(cl);
    }

    public synchronized void removeListener(SdbCacheListener cl)
    {
        listeners.removeElement(cl);
    }

    /**
     * Runs with this object locked and calls listeners in registration order. A listener that
     * calls back into a synchronized method here on the same thread does not block, since Java
     * locks are reentrant.
     */
    private synchronized void notifyCacheChanged()
    {
        for(int i = 0; i < listeners.size(); i++)
            ((SdbCacheListener)listeners.elementAt(i)).sdbCacheChanged();

    }

    protected void onReset()
    {
    }

    public String toString()
    {
        return "SDBServerStatusCache : ";
    }

    static void applyEntries(CacheManager cacheManager, Hashtable newEntries)
    {
        cacheManager.replaceEntries(newEntries);
    }

    static void fireCacheChanged(CacheManager cacheManager)
    {
        cacheManager.notifyCacheChanged();
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static void dropEntry(CacheManager cacheManager, int sdbId, boolean notify)
    {
        cacheManager.removeEntry(sdbId, notify);
    }

    static void updateEntryTimestamp(CacheManager cacheManager, int sdbId, long newstamp)
    {
        cacheManager.touchEntry(sdbId, newstamp);
    }

}
