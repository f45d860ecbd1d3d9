/*
 * Holds an active and a total connection count; both are set only by the constructor and read back
 * unchanged through the two getters.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

class ConnectionCounts
{
    private int active;

    private int total;

    private final ServerMgrPlugin plugin;

    ConnectionCounts(ServerMgrPlugin plugin, int active, int total)
    {
        this.plugin = plugin;
        this.active = active;
        this.total = total;
    }

    int getActive()
    {
        return this.active;
    }

    int getTotal()
    {
        return this.total;
    }
}
