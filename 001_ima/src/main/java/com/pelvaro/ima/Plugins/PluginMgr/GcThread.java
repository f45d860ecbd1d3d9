/*
 * Background thread that requests a garbage collection after each sleep of the given number of
 * seconds, forever; an interrupt only cuts one sleep short.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

class GcThread extends Thread
{
    long intervalMillis;

    public GcThread(final int intervalSeconds)
    {
        super("GC thread for CMC");
        
        this.intervalMillis = 1000*intervalSeconds;
    }

    public void run()
    {
        while (true)
        {
            try { Thread.sleep (intervalMillis); } catch (InterruptedException e) { }

            System.gc();
        }

    }
    
}
