package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Notifies components about server changes.
 */
public interface ServerListener
{
    /**
     * This method is called with the ids of servers that came up and went down.
     */
    public void serversRemoved(int [] addedServerUpIds, int [] addedServerDownIds);
    /**
     * This method is called to notify when a new server is added
     */
    public void serverAdded(int hostId);

    /**
     * This method is called to notify when a server is created.
     */
    public void serverCreated(HexId serverId, String serverName);
    /**
     * This method is called to notify when a server is removed
     */
    public void serverRemoved(int hostId);

}
