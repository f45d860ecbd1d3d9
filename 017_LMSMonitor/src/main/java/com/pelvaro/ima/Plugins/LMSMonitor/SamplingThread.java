package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.LMS.LoadItem;

import java.util.Enumeration;
import java.util.Vector;

/** Worker thread to sample all registered sessions. */
public class SamplingThread extends Thread
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** List of all sessions known to this plugin. They must be reviewed regularly. */
    Vector tasks; // of MonitorPanel
    
    /** Flag used to signal thread shutdown. */
    volatile boolean running = true;
    
    /** The number of seconds between samples. */
    int intervalSeconds;

    
    
    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Construct an initially empty list for all samplable data views.
     */
    public SamplingThread( int seconds )
    {
        // The thread is named "LMThread" so it can be told apart in thread dumps and traces.
        super( "LMThread" );
        
        // Vector's add, remove and size are synchronized. Run iterates over a copy taken under the lock.
        this.tasks = new Vector(1);

        intervalSeconds = seconds;
    }

    /**
     * Signal the thread to end.
     */
    public void shutdown()
    {
        // The flag is only read after each sleep. A shutdown during a sampling pass still waits
        // one full interval, and a shutdown during sleep exits when the sleep ends.
        running = false;
    }

    /**
     * Add new data view to the list for sampling.
     */
    public void addTask( MonitorPanel panel )
    {
        tasks.addElement( panel );
    }

    /**
     * Remove a data view from the list and return number left.
     */
    public int removeTask( MonitorPanel panel )
    {
        // Only the first matching entry is removed. The remaining count lets the caller see when
        // the last panel has gone.
        tasks.removeElement( panel );
        return tasks.size();
    }

    /**
     * Return the number of registered data views.
     */
    public int getTaskCount()
    {
        return tasks.size();
    }

    /**
     * Get current list of data views awaiting sampling.
     */
    public Vector getTasks()
    {
        // This returns the live Vector, not a copy.
        return tasks;
    }

    /**
     * Return interval between samples in seconds.
     */
    public int getIntervalSeconds()
    {
        return intervalSeconds;
    }

    /**
     * Set interval between samples to given seconds in range 60-300.
     */
    public void setIntervalSeconds(int seconds)
    {
    	// This setter clamps to 60..300 seconds. For example, 30 becomes 60, 500 becomes 300, and
    	// 120 is kept. The constructor does not clamp.
    	if (seconds<60)
    		seconds=60;
    	if (seconds>300)
    		seconds=300;
        intervalSeconds = seconds;
    }

    /**
     * Main thread method. Requests data from the server for every data view,
     * then sleeps for the sampling interval.
     */
    public void run()
    {
        // A pass runs immediately on start and then once per interval until running is false.
        for(;;)
        {
            // Ask each active data view to request a new sample.
            Enumeration e = ((Vector)tasks.clone()).elements();
            while (e.hasMoreElements())
            {
                MonitorPanel p = (MonitorPanel)e.nextElement();
                LoadItem item = p.getSelected();
                if ( item != null )
                {
                    // Panels with no selected item, or with a suspend flag other than 1, are
                    // skipped this pass.
                    if ( p.handleLoadRequestFlag() == 1)
                    {
                        p.sendRequest(item);
                    }
                }
            }

            // Sleep for the sampling interval. (This call may throw an exception.)
            try
            {
                // The interval is converted to milliseconds, so 60 seconds sleeps 60000 ms.
                Thread.sleep(intervalSeconds*1000, 0);
            }
            catch(InterruptedException ex)
            {
                // An interrupt only cuts the sleep short and is traced. The thread keeps looping
                // unless running is false.
                Log.log( "Sleep exception " + ex.toString() );
            }

            // When there's a request to stop, do so.
            if (!running)
                break;
        }
    }
}
