/*
 * Tracks, per server name, whether the remote console is available, for servers new enough to
 * report it. The constructor subscribes to the version registry so each registry change triggers a
 * non-forced refresh. refreshServers drops servers that are too old, creates a false status for
 * new ones and sends an asynchronous query whose StatusCallback later writes the answer into that
 * same status object. isServerReady only reads the map.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerClient;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

class ServerWatcher implements ActionListener
{
    private Map statusByServer = new HashMap();

    private MFServerClient statusRequest;

    private ServerMgrPlugin plugin;

    ServerWatcher(ServerMgrPlugin plugin)
    {
        ServerVersionRegistry.addChangeListener(this);
        this.statusRequest = new MFServerClient(plugin);
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent event)
    {
        this.refreshServers(false);
    }

    public void refreshServers(boolean force)
    {
        NodeInfo[] servers = ServerVersionRegistry.getServers();
        for (int index = 0; index < servers.length; index++)
        {
            String name;
            if (ServerVersionRegistry.getServerMajorLevel(name = servers[index].getNodeName()) < 3)
            {
                this.statusByServer.remove(name);
            }
            else
            {
                // Servers older than version 5.1 are not tracked
                ServerCapabilityV2 version;
                // Example: 5.0 is dropped, while 5.1 and 6.0 are kept; a server with no known
                // version is dropped too.
                if ((version = ServerVersionRegistry.findVersionByName(name)) == null || version.getMajorVersion() < 5 || version.getMajorVersion() == 5 && version.getMinorVersion() < 1)
                {
                    this.statusByServer.remove(name);
                }
                else if (force || this.statusByServer.get(name) == null)
                {
                    // The status is stored as false before the query goes out, so isServerReady
                    // answers false until the reply arrives; a forced refresh resets known servers
                    // this way too.
                    BooleanValue status = new BooleanValue();
                    status.value = false;
                    this.statusByServer.put(name, status);
                    this.checkServer(name, status);
                }
            }
        }
    }

    private void checkServer(String serverName, BooleanValue status)
    {
        MFServerClient request = this.statusRequest;
        ServerMgrPlugin owner = this.plugin;
        Scorer callback = new StatusCallback(this, request, status, owner, serverName);

        request.getRemoteConsoleState(callback, serverName);
    }

    public boolean isServerReady(String serverName)
    {
        BooleanValue status;
        // Untracked servers count as not ready.
        return (status = (BooleanValue)this.statusByServer.get(serverName)) == null ? false : status.value;
    }
}
