/*
 * One-shot listener: on its first update it detaches from its cache, forces that cache's update
 * and starts a non-repeating 10-second Swing timer. The timer's ReloadActionListener can reach the
 * cache through getOwner.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import javax.swing.Timer;

class DelayedRefreshListener implements ViewDataListener
{

    DelayedRefreshListener(PrinterDataCache cache)
    {
        this.cache = cache;
    }

    public void onRefresh()
    {
    }

    public void DataUpdated()
    {
        // Removed first so that later updates do not start more timers.
        cache.removeDataListener(this);
        cache.forceDataUpdated();
        Timer timer = new Timer(10000, new ReloadActionListener(this));
        timer.setRepeats(false);
        timer.start();
    }

   private final PrinterDataCache cache;

    static PrinterDataCache getOwner(DelayedRefreshListener listener) { return listener.cache; }
}
