package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.util.Trace;
import com.pelvaro.ima.Ext.LMS.LoadItem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Threaded pull class.
 * This holds the monitor panels and periodically asks each one to reload
 * its selected item.
 */
public class MonitorPollThread extends Thread {
    /**
     * Construct a polling thread with the given interval in seconds.
     */
    public MonitorPollThread(int seconds) {
        super("LMThread");
        running = true;
        sessions = new Vector(1);
        // Stored unclamped; only setInterval enforces the 60 to 300 second range.
        this.intervalSeconds = seconds;
    }

    /**
     * Stop the thread after its current pass.
     */
    public void requestStop() {
        // The flag is checked only after each sleep, so stopping can take up to a full interval.
        running = false;
    }

    /**
     * Add an LM session to this polling thread.
     * @param item The session to add.
     */
    public void addSession(ItemPanel item) {
        sessions.addElement(item);
    }

    /**
     * Remove an LM session from the polling thread.
     * @return The number of remaining sessions in this thread.
     */
    public int removeSession(ItemPanel item) {
        sessions.removeElement(item);

        return sessions.size();
    }

    public int getSessionCount() {
        return sessions.size();
    }

    public Vector getSessions() {
        return sessions;
    }

    public int getInterval() {
        return this.intervalSeconds;
    }

    public void setInterval(int seconds) {
        // Example: 30 becomes 60 and 900 becomes 300.
        if (seconds < 60) {
            seconds = 60;
        }

        if (seconds > 300) {
            seconds = 300;
        }

        this.intervalSeconds = seconds;
    }

    public void run() {
        // Runs at least one pass even if requestStop was called before start.
        do {
            Enumeration e = ((Vector) this.sessions.clone()).elements();

            while (e.hasMoreElements()) {
                ItemPanel item =
                    (ItemPanel) e.nextElement();
                LoadItem selected =
                    item.getSelected();

                // Only panels with a selected item and a lock count of exactly 1 are reloaded.
                if (selected != null && item.getLockCount() == 1) {
                    item.requestLoad(selected);
                }
            }

            try {
                // Seconds are converted to milliseconds, so 120 gives 120000. An interrupt is only
                // logged and does not end the loop.
                Thread.sleep(this.intervalSeconds * 1000, 0);
            } catch (InterruptedException ex) {
                Trace.log(
                    new StringBuffer().append(
                        "Sleep exception ").append(
                        ex.toString()).
                    toString());
            }
        } while (this.running);
    }

    // Sessions polled by this thread.
    Vector sessions;

    // Whether running or not.
    volatile boolean running;

    /* The intervalSeconds to wait. */
    int intervalSeconds;
}
