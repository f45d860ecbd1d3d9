/*
 * Hands the vector it was built with to DriverServerList.resolveServers on every data update or
 * refresh; the same vector object is passed each time.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import java.util.Vector;

class VectorUpdateListener implements ViewDataListener
{
    VectorUpdateListener(DriverServerList driverServers, Vector vector)
    {
        this.driverServers = driverServers;
        this.vector = vector;
    }

    public void onRefresh()
    {
        DataUpdated();
    }

    public void DataUpdated()
    {
        driverServers.resolveServers(vector);
    }

    private final Vector vector;
    private final DriverServerList driverServers;
}
