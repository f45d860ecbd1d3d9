/*
 * One-shot listener: on refresh or a data update, it clears the panel's pendingLoad flag, detaches
 * the panel's updateListener from printerStore, and refreshes the panel.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;

class DataUpdateListener2 implements ViewDataListener
{
    private final PrinterListPanel panel;

    DataUpdateListener2(PrinterListPanel panel)
    {
        this.panel = panel;
    }

    public void onRefresh()
    {
        DataUpdated();
    }

    public void DataUpdated()
    {
        panel.pendingLoad = false;
        panel.printerStore.removeDataListener(panel.updateListener);
        panel.refresh();
    }
}
