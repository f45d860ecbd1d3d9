package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.cache.DataUpdateListener;

class DataUpdateListener2 implements DataUpdateListener
{
    private final PrinterListPanel panel;

    DataUpdateListener2(PrinterListPanel panel)
    {
        this.panel = panel;
    }

    public void onDataChanged()
    {
        DataUpdated();
    }

    /**
     * One shot: this clears the panel's pending load, detaches panel.updateListener from the
     * store, then refreshes.
     */
    public void DataUpdated()
    {
        panel.pendingLoad = false;
        panel.printerStore.removeUpdateListener(panel.updateListener);
        panel.refresh();
    }
}
