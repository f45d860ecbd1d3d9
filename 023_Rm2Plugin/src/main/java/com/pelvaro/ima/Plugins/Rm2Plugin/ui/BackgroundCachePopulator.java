package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Asks each host of a batch for the service levels the plug-in's features depend on, waits for
 * the answers, stores them with the feature flags and tells the completion listener.
 */
class BackgroundCachePopulator extends Thread
{
    /** The services and options the features test: monitoring 23, alerts 52, summary DB 66, reports 63. */
    static final short[][] LEVELS = {
        { 23, 0 }, { 23, 1 }, { 23, 2 }, { 23, 4 }, { 23, 5 },
        { 52, 0 }, { 52, 1 }, { 52, 2 }, { 66, 0 }, { 63, 0 }, { 63, 1 } };

    private final FeatureFlags featureFlags;
    private final Enumeration hosts;
    private final CompletionListener listener;
    private final Object data;
    private final Hashtable entries = new Hashtable();
    private int pending;

    BackgroundCachePopulator(FeatureFlags featureFlags, Enumeration hosts, boolean enqueue,
            boolean background, CompletionListener listener, Object data)
    {
        super("Service level queries");
        this.featureFlags = featureFlags;
        this.hosts = hosts;
        this.listener = listener;
        this.data = data;
    }

    public void run()
    {
        featureFlags.addWorker(this);
        try
        {
            while (hosts.hasMoreElements())
            {
                int hostId = ((Integer) hosts.nextElement()).intValue();
                for (int i = 0; i < LEVELS.length; i++)
                {
                    synchronized (this)
                    {
                        pending++;
                    }
                    new ServiceLevelQueryProcessor(featureFlags, hostId, LEVELS[i][0], LEVELS[i][1],
                            this, entries);
                }
            }
            synchronized (this)
            {
                long end = System.currentTimeMillis() + 35000L;
                while (pending > 0 && System.currentTimeMillis() < end)
                    wait(end - System.currentTimeMillis());
            }
            featureFlags.results.putAll(entries);
            if (listener != null)
                listener.serviceLevelQueriesCompleted(data);
        }
        catch (InterruptedException e)
        {
            // stopped with the feature flags
        }
        finally
        {
            featureFlags.removeWorker(this);
        }
    }

    /** An answer that told nothing. */
    synchronized void onResultReceived()
    {
        pending--;
        notifyAll();
    }

    /** An answer stored in the batch's entries. */
    synchronized void requestCompleted()
    {
        pending--;
        notifyAll();
    }
}
