package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.CommSrvSAL.ServerEntry;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.callback.ResultCallback;
import com.pelvaro.ima.Ext.MFServerSAL.ServerRegistry;
import com.pelvaro.ima.Ext.MFServerSAL.ServerStatusRequest;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one ready flag per server name and rescans whenever the server registry fires an action
 * event.
 */
class ServerWatcher implements ActionListener
{
    private Map statusByServer = new HashMap();

    private ServerStatusRequest statusRequest;

    private ServerMgrPlugin plugin;

    ServerWatcher(ServerMgrPlugin plugin)
    {
        ServerRegistry.addListener(this);
        this.statusRequest = new ServerStatusRequest(plugin);
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent event)
    {
        this.refreshServers(false);
    }

    public void refreshServers(boolean force)
    {
        ServerEntry[] servers = ServerRegistry.getServers();
        for (int index = 0; index < servers.length; index++)
        {
            String name;
            // Servers in a state below 3 lose their entry, so isServerReady reports false for
            // them.
            if (ServerRegistry.getServerState(name = servers[index].getName()) < 3)
            {
                this.statusByServer.remove(name);
            }
            else
            {
                // Servers older than version 5.1 are not tracked
                ServerVersion version;
                // A null version also counts as too old.
                if ((version = ServerRegistry.getVersion(name)) == null || version.getMajor() < 5 || version.getMajor() == 5 && version.getMinor() < 1)
                {
                    this.statusByServer.remove(name);
                }
                else if (force || this.statusByServer.get(name) == null)
                {
                    // The holder is stored as false before the request is sent, so the server
                    // reads not-ready until the callback sets it. Without force, existing entries
                    // are not queried again.
                    BooleanHolder status = new BooleanHolder();
                    status.value = false;
                    this.statusByServer.put(name, status);
                    this.checkServer(name, status);
                }
            }
        }
    }

    private void checkServer(String serverName, BooleanHolder status)
    {
        ServerStatusRequest request = this.statusRequest;
        ServerMgrPlugin owner = this.plugin;
        ResultCallback callback = new StatusCallback(this, request, status, owner, serverName);

        request.requestStatus(callback, serverName);
    }

    /**
     * Unknown names report false.
     */
    public boolean isServerReady(String serverName)
    {
        BooleanHolder status;
        return (status = (BooleanHolder)this.statusByServer.get(serverName)) == null ? false : status.value;
    }
}
