/*
 * Caches on/off service level flags per host, service id and option, keyed by one Long built by
 * makeKey. serviceStarted asks the runtime zone whether service levels exist at all, and
 * FeatureFlagsResponseHandler sets serviceLevelsAvailable from the reply; until then getFlag
 * returns 0. A lookup is answered from the cache, then from a table derived from the host's server
 * major level, then by a request whose reply ServiceLevelResultHandler hands back while the caller
 * waits. Background queries run in BackgroundCachePopulator threads, and document updates and
 * server changes drop cached entries.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.RmServerCacheListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServerListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServiceLifecycleListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ServerProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;

public class FeatureFlags
    implements DataUpdateListener, ServiceLifecycleListener, ServerListener, RmServerCacheListener
{

    /**
     * Values returned by getFlag and queryFlag; UNKNOWN means no answer was stored, for example
     * after the 35000 ms wait ran out.
     */
    public static final int UNKNOWN = -1;
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int DEFAULT_FLAG = 0;
    public static final short OPTION_0 = 0;
    public static final short OPTION_1 = 1;
    public static final short OPTION_2 = 2;
    public static final short OPTION_4 = 4;
    public static final short OPTION_5 = 5;
    public static final long ONE_SECOND_MS = 1000L;
    /**
     * The same ids that getSubSystems names: 23 Monitoring, 52 Alerts, 66 Summary Database, 63
     * Reports.
     */
    public static final short SERVICE_IDS[] = {
        23, 52, 66, 63
    };
    public static final short OPTION_IDS[] = {
        0, 1, 2, 4, 5
    };
    /**
     * Static state shared with FeatureFlagsResponseHandler and InitCompletionListener, which write
     * it directly; pinned makes the response handler ignore its reply.
     */
    protected static FeatureFlags instance;
    protected static boolean serviceLevelsAvailable;
    protected static boolean initDone;
    protected static boolean pinned;
    /**
     * Maps makeKey Longs to Boolean flag values.
     */
    protected Hashtable results;
    protected RuntimeZoneClient runtimeSal;
    private Vector workers;
    ServiceIdCachePanel serviceIdPanel;
    private static Hashtable serviceIdsByName;
    static Class cachedClass;

    private FeatureFlags(RmPlugin plugin)
    {
        results = new Hashtable();
        workers = new Vector();
        runtimeSal = new RuntimeZoneClient(plugin);
    }

    /**
     * If the send fails at once, initDone is set and service levels are off. If it succeeds, the
     * method returns, and the reply handler sets both flags later.
     */
    public void serviceStarted()
    {
        ServerProcessor.addListener(this);
        if(runtimeSal.changeZoneForHost(new FeatureFlagsResponseHandler(this), 0, (short)1, (short)13).isFailure())
            initDone = true;
        else
            return;
        serviceLevelsAvailable = false;
    }

    /**
     * Asks about host 0 in enqueue mode, and InitCompletionListener sets initDone when the batch
     * finishes. Nothing is queued while service levels are unavailable.
     */
    protected void startBlockingInit()
    {
        queueServiceLevelQuery(0, true, false, new InitCompletionListener(this), "Blocking Initialisation 1");
    }

    public boolean isServiceRunning()
    {
        return initDone;
    }

    /**
     * pinned makes a late reply to the serviceStarted request leave the flags as set here.
     */
    public void serviceStopped()
    {
        initDone = true;
        pinned = true;
        serviceLevelsAvailable = false;
    }

    /**
     * resetResults empties the cache and calls startBlockingInit, which queues nothing here
     * because serviceLevelsAvailable was just cleared.
     */
    public void serviceFailed()
    {
        initDone = false;
        pinned = false;
        serviceLevelsAvailable = false;
        resetResults();
    }

    public void allBlockingInitialisationCompleted()
    {
    }

    public static FeatureFlags getInstance(RmPlugin plugin)
    {
        if(instance == null)
            instance = new FeatureFlags(plugin);
        return instance;
    }

    public static FeatureFlags getCurrent()
    {
        return instance;
    }

    /**
     * Locks the class and then, in queryFlag, the instance. Both locks stay held through
     * queryFlag's wait of up to 35000 ms, so other getFlag callers wait too.
     */
    public static synchronized int getFlag(int hostId, short serviceId, short optionId)
    {
        if(!serviceLevelsAvailable)
            return 0;
        else
            return getCurrent().queryFlag(hostId, serviceId, optionId);
    }

    /**
     * Wraps the single host id in an Enumeration for startQueryThread, and returns early when
     * service levels are unavailable.
     */
    private static void queueServiceLevelQuery(int hostId, boolean enqueue, boolean background, CompletionListener cl, Object dd)
    {
        if(!serviceLevelsAvailable)
            return;
        Vector alias = new Vector();
        alias.addElement(new Integer(hostId));
        getCurrent().startQueryThread(alias.elements(), enqueue, background, cl, dd);
    }

    public static void queueServiceLevelQueries(Enumeration alias, boolean enqueue, boolean background, CompletionListener cl, Object dd)
    {
        if(!serviceLevelsAvailable)
        {
            return;
        } else
        {
            getCurrent().startQueryThread(alias, enqueue, background, cl, dd);
            return;
        }
    }

    /**
     * Replaces the table instead of clearing it; getCurrent must already hold an instance.
     */
    public static void resetResults()
    {
        getCurrent().results = new Hashtable();
        getCurrent().startBlockingInit();
    }

    /**
     * Cases fall through, so a higher level also gets every lower level's flags, all set true:
     * level 3 stores 11, level 2 stores 9 and level 1 stores 5. An unknown host name (id 0) or any
     * other level stores nothing. Example: level 2 stores (23,4), (23,2), (66,0) and (63,1) plus
     * the five level-1 pairs.
     */
    private void queryHostFlags(String hostName)
    {
        int hostid = RmServerCache.getIdByName(hostName);
        if(hostid == 0)
            return;
        switch(ServerVersionRegistry.getServerMajorLevel(hostName))
        {
        case 3:
            setFlag(results, hostid, (short)23, (short)5, true);
            setFlag(results, hostid, (short)52, (short)2, true);
            // fall through

        case 2:
            setFlag(results, hostid, (short)23, (short)4, true);
            setFlag(results, hostid, (short)23, (short)2, true);
            setFlag(results, hostid, (short)66, (short)0, true);
            setFlag(results, hostid, (short)63, (short)1, true);
            // fall through

        case 1:
            setFlag(results, hostid, (short)23, (short)0, true);
            setFlag(results, hostid, (short)23, (short)1, true);
            setFlag(results, hostid, (short)52, (short)0, true);
            setFlag(results, hostid, (short)52, (short)1, true);
            setFlag(results, hostid, (short)63, (short)0, true);
            break;

        default:
            return;
        }
    }

    public static void registerListeners()
    {
        // dataUpdated from DocumentUtils clears the whole cache through resetResults.
        DocumentUtils.getInstance().addListener(getCurrent());
        RmServerCache.addListener(getCurrent());
    }

    public void dataUpdated(int fromserver)
    {
        resetResults();
    }

    /**
     * Deleted hosts lose their flags. Changed hosts lose them and get the level-derived set again
     * at once, while requested flags come back only on the next lookup.
     */
    public void serversRemoved(int changed[], int deleted[])
    {
        for(int i = 0; i < deleted.length; i++)
            removeHostEntries(deleted[i]);

        for(int i = 0; i < changed.length; i++)
        {
            removeHostEntries(changed[i]);
            String hostname = RmServerCache.getNameById(changed[i]);
            queryHostFlags(hostname);
        }

    }

    public void serverAdded(int i)
    {
    }

    public void serverRemoved(int i)
    {
    }

    public void serverCreated(HexId fid, String s)
    {
    }

    public void serverAddressChanged(int i, String oldname)
    {
        removeHostEntries(i);
    }

    public void rmServerCacheUpdated()
    {
    }

    public void serverNameChanged(int i, String oldname)
    {
    }

    protected synchronized void setFlag(Hashtable results, int hostId, short serviceid, short optionid, boolean enable)
    {
        results.put(makeKey(hostId, serviceid, optionid), new Boolean(enable));
    }

    /**
     * Compares only the host part of each key, the upper 32 bits, so every service and option of
     * that host is removed.
     */
    protected void removeHostEntries(int hostId)
    {
        for(Enumeration e = results.keys(); e.hasMoreElements();)
        {
            Long key = (Long)e.nextElement();
            if((int)(key.longValue() >> 32) == hostId)
                results.remove(key);
        }

    }

    protected boolean hasFlag(int hostId, short serviceId, short optionId)
    {
        Long key = makeKey(hostId, serviceId, optionId);
        return results.containsKey(key);
    }

    // Host id in the upper 32 bits, service id and option id below it.
    protected Long makeKey(int ihost, short serviceid, short appflag)
    {
        // Example: host 7, service 23 (0x17) and option 2 give 0x0000000700170002.
        return new Long((long)ihost << 32 | (long)(serviceid << 16) | (long)appflag);
    }

    /**
     * Timeout, null pointer, unknown failure and read exception results give UNKNOWN (-1); any
     * other failure gives 0, and success gives 1. It uses the singleton, so getInstance must have
     * run.
     */
    public static int toFlagValue(ImaEvent m)
    {
        OperationResult res = instance.runtimeSal.parseResult(m);
        if(res.value == OperationResult.IMA_RESULT_TIMEOUT || res.value == OperationResult.IMA_RESULT_POINTER_IS_NULL || res.value == OperationResult.IMA_RESULT_UNKNOWN_FAILURE || res.value == OperationResult.IMA_RESULT_READEXCEPTION)
            return -1;
        return !res.isSuccess() ? 0 : 1;
    }

    /**
     * Each call starts a new BackgroundCachePopulator thread with the given listener and data
     * object.
     */
    protected void startQueryThread(Enumeration elements, boolean dr, boolean ri, CompletionListener cl, Object dd)
    {
        new BackgroundCachePopulator(this, elements, dr, ri, cl, dd).start();
    }

    protected void addWorker(BackgroundCachePopulator worker)
    {
        workers.add(worker);
    }

    protected void removeWorker(BackgroundCachePopulator worker)
    {
        workers.remove(worker);
    }

    /**
     * Interrupt failures are ignored so the loop reaches every worker.
     */
    protected void interruptWorkers()
    {
        for(int i = 0; i < workers.size(); i++)
            try
            {
                ((BackgroundCachePopulator)workers.elementAt(i)).interrupt();
            }
            catch(Exception exception) { }

    }

    /**
     * First, a stored value is returned at once. If this service's option 0 is missing for the
     * host, the level-derived set is added and checked. Otherwise a request is sent with a
     * ServiceLevelTarget as payload, and when the send succeeds the caller waits on that target.
     * UNKNOWN (-1) is returned only when none of these stores the key.
     */
    protected synchronized int queryFlag(int hostId, short serviceId, short optionid)
    {
        Long key = makeKey(hostId, serviceId, optionid);
        if(results.containsKey(key))
            return !((Boolean)results.get(key)).booleanValue() ? 0 : 1;
        if(!hasFlag(hostId, serviceId, (short)0))
        {
            String hostName = RmServerCache.getNameById(hostId);
            queryHostFlags(hostName);
        }
        if(results.containsKey(key))
            return !((Boolean)results.get(key)).booleanValue() ? 0 : 1;
        ServiceLevelTarget target = new ServiceLevelTarget(hostId, serviceId, optionid);
        OperationResult result = sendServiceLevelRequest(new ServiceLevelResultHandler(this), hostId, optionid, serviceId, target, true);
        if(result.isSuccess())
            synchronized(target)
            {
                try
                {
                    // Waits at most 35000 ms. ServiceLevelResultHandler ends the wait early with
                    // notify, or has already set the result when its reply came before the wait.
                    // Only a successful result stores a flag, so otherwise this returns UNKNOWN.
                    if(!target.result.isSuccess())
                        target.wait(35000L);
                    if(target.result.isSuccess())
                        setFlag(results, hostId, serviceId, optionid, target.queried);
                }
                catch(InterruptedException interruptedexception) { }
            }
        if(results.containsKey(key))
            return !((Boolean)results.get(key)).booleanValue() ? 0 : 1;
        else
            return -1;
    }

    /**
     * The whole batch goes to one HostServiceLevelCollector.
     */
    protected void processServiceLevelBatchRequests(Vector batch)
    {
        new HostServiceLevelCollector(this, batch).collect();
    }

    protected void onReset()
    {
    }

    protected void decodeAllKeys()
    {
        for(Enumeration e = results.keys(); e.hasMoreElements(); decodeKey((Long)e.nextElement()));
    }

    // Splits a key built by makeKey into its parts; the parts are not used further.
    public void decodeKey(Long value)
    {
        long v = value.longValue();
        long hostMask = 0xffffffff00000000L;
        long serviceMask = 0xffff0000L;
        long optionMask = 65535L;
        long vHost = (v & hostMask) >> 32;
        long vService = (v & serviceMask) >> 16;
        long vOption = v & optionMask;
    }

    public String toString()
    {
        return "ServiceIdManager : ";
    }

    /**
     * The sub-systems whose service levels the debug view can look up, by name.
     */
    public static Hashtable getSubSystems()
    {
        Hashtable subSystems = new Hashtable();
        subSystems.put("Monitoring", new Integer(23));
        subSystems.put("Alerts", new Integer(52));
        subSystems.put("Reports", new Integer(63));
        subSystems.put("Summary Database", new Integer(66));
        return subSystems;
    }

    /**
     * Prints the running query threads.
     */
    public void dumpThreads()
    {
        for (int i = 0; i < workers.size(); i++)
            System.out.println(workers.elementAt(i));
    }

    /**
     * The payload is written as host int, option short and service short, in that order. The
     * timeout of 30 set here is separate from the 35000 ms wait in queryFlag.
     */
    private OperationResult sendServiceLevelRequest(Scorer r, int i, short optionid, short serviceid, Object userContext, boolean isApplicationClient)
    {
        CommandBuffer data = new CommandBuffer();
        data.writeInt(i);
        data.writeShort(optionid);
        data.writeShort(serviceid);
        ImaEvent2 m = runtimeSal.createNotificationWithHandle((short)600, r, data);
        m.setServiceId((short)1);
        m.setTimeout(30);
        m.setPayload(userContext);
        m.setExpired(isApplicationClient);
        m.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult(runtimeSal.sendMessage(m));
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
     * message.
     */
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

    /**
     * Returns the shared static table itself, which the static block fills.
     */
    static Hashtable getServiceIdsByName()
    {
        return serviceIdsByName;
    }

    /**
     * Runs once at class load, before getInstance, so the flags start false.
     */
    static 
    {
        serviceLevelsAvailable = false;
        initDone = false;
        pinned = false;
        serviceIdsByName = new Hashtable();
        serviceIdsByName.put("Monitor SS", new Integer(23));
        serviceIdsByName.put("Alerts SS", new Integer(52));
        serviceIdsByName.put("SDB SS", new Integer(66));
        serviceIdsByName.put("Report SS", new Integer(63));
    }
}
