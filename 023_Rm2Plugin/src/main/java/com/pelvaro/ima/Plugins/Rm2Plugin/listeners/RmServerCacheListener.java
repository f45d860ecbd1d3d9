/*
 * Callbacks for a whole-cache update and for a name or address change of one server by id.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface RmServerCacheListener
{
    public void rmServerCacheUpdated();
    public void serverNameChanged(int serverId, String serverName);
    public void serverAddressChanged(int serverId, String serverAddress);
}
