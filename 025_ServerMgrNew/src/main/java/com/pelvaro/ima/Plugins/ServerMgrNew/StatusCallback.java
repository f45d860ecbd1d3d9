package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.Response;
import com.pelvaro.ima.Ext.Framework.DataTypes.StatusResult;
import com.pelvaro.ima.Ext.Framework.callback.ResultCallback;
import com.pelvaro.ima.Ext.MFServerSAL.ServerStatusRequest;

/**
 * Handles one server's status reply. It writes the result into the holder the watcher stored, then
 * refreshes remote console items that target this server.
 */
class StatusCallback implements ResultCallback
{
    private final ServerStatusRequest statusRequest;

    private final BooleanHolder status;

    private final ServerMgrPlugin plugin;

    private final String serverName;

    private final ServerWatcher poller;

    StatusCallback(ServerWatcher poller, ServerStatusRequest statusRequest, BooleanHolder status, ServerMgrPlugin plugin, String serverName)
    {
        this.poller = poller;
        this.statusRequest = statusRequest;
        this.status = status;
        this.plugin = plugin;
        this.serverName = serverName;
    }

    public int handleResult(Response response)
    {
        BooleanHolder useAlternate = new BooleanHolder();
        BooleanHolder defaultState = new BooleanHolder();
        BooleanHolder alternateState = new BooleanHolder();
        StatusResult result = this.statusRequest.parseStatus(response, useAlternate, defaultState, alternateState);

        // On failure the holder keeps its previous value and no menu item changes.
        if (result.isSuccess())
        {
            // The alternate state applies only when the reply asks for it.
            this.status.value = useAlternate.value ? alternateState.value : defaultState.value;

            SingleServerMenuItem item;
            // Refreshed only when the first selected page is a server node (type 12) whose name
            // matches this server.
            if ((item = (SingleServerMenuItem)ActionFactory.getRemoteConsoleAction(this.plugin)) != null)
            {
                PageData[] selection;
                if ((selection = SelectionManager.getSelection()) != null)
                {
                    if (selection[0] != null)
                    {
                        if (selection[0].isOfType((short)12))
                        {
                            if (selection[0].getName().equals(this.serverName))
                            {
                                item.refreshEnabled(this.status.value);
                            }
                        }
                    }
                }
            }

            // The item for a null page is refreshed only if its remembered server has this name.
            item = (SingleServerMenuItem)ActionFactory.getRemoteConsoleActionFor(this.plugin, null);
            if (item != null && item.server != null && item.server.getName().equals(this.serverName))
            {
                item.refreshEnabled(this.status.value);
            }
        }

        return result.status;
    }
}
