/*
 * A background thread that posts a refresh task to the Swing event thread, then sleeps for a
 * configurable interval, and repeats until stopped. stopRefresh and setInterval are meant for
 * other threads, and they take effect at the next loop pass.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import javax.swing.SwingUtilities;

class LicenseAutoRefreshThread extends Thread
{
    private Runnable refreshTask;
    private volatile boolean running = true;
    private int refreshIntervalSeconds;
    
    public LicenseAutoRefreshThread(int refreshIntervalSeconds, LicensePlugin licenseMgr)
    {
        super("License Auto Refresh Thread");
        this.refreshIntervalSeconds = refreshIntervalSeconds;
        this.refreshTask = new RefreshTask(this, licenseMgr);
    }
    
    public void stopRefresh()
    {
        this.running = false;
    }
    
    public void setInterval(int refreshIntervalSeconds)
    {
        this.refreshIntervalSeconds = refreshIntervalSeconds;
    }
    
    public void run()
    {
        while (this.running)
        {
            SwingUtilities.invokeLater(this.refreshTask);
            
            try
            {
                // For example, 90 seconds gives 90000 ms. An interrupt only ends the sleep early,
                // and the loop then posts the next refresh.
                Thread.sleep(this.refreshIntervalSeconds * 1000);
            }
            catch (InterruptedException e)
            {}
        }
    }
    
}
