package com.pelvaro.ima.Plugins.Rm2Plugin.services;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The plug-in's running worker threads, so that stopping the plug-in can interrupt them.
 */
public class ThreadRegistry
{
    private static final Vector threads = new Vector();

    public static void register(Thread worker)
    {
        threads.addElement(worker);
    }

    public static void unregister(Thread worker)
    {
        threads.removeElement(worker);
    }

    /**
     * Interrupts every registered thread and forgets them all.
     */
    public static void stopAll()
    {
        for (Enumeration e = ((Vector) threads.clone()).elements(); e.hasMoreElements();)
        {
            ((Thread) e.nextElement()).interrupt();
        }
        threads.removeAllElements();
    }
}
