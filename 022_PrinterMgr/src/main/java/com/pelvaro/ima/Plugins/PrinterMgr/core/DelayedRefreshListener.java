package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.data.DataListener;

import javax.swing.Timer;

class DelayedRefreshListener implements DataListener
{

    DelayedRefreshListener(PrinterDataCache cache)
    {
        this.cache = cache;
    }

    public void refresh()
    {
    }

    public void DataUpdated()
    {
        // Detaches first, so this listener acts once per registration. A reload follows 10 seconds
        // later through a non-repeating timer.
        cache.removeListener(this);
        cache.forceDataUpdated();
        Timer timer = new Timer(10000, new ReloadActionListener(this));
        timer.setRepeats(false);
        timer.start();
    }

    private final PrinterDataCache cache;
}
