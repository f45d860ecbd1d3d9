/*
 * Handles the reply to one remote console state query for a named server. It decodes the reply,
 * writes the chosen state into the status object shared with ServerWatcher, and refreshes the
 * enabled state of the two remote console menu items when they refer to that server. The reply's
 * result value is returned either way.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerClient;

class StatusCallback implements Scorer
{
    private final MFServerClient statusRequest;

    private final BooleanValue status;

    private final ServerMgrPlugin plugin;

    private final String serverName;

    private final ServerWatcher poller;

    StatusCallback(ServerWatcher poller, MFServerClient statusRequest, BooleanValue status, ServerMgrPlugin plugin, String serverName)
    {
        this.poller = poller;
        this.statusRequest = statusRequest;
        this.status = status;
        this.plugin = plugin;
        this.serverName = serverName;
    }

    public int compare(ImaEvent response)
    {
        BooleanValue useAlternate = new BooleanValue();
        BooleanValue defaultState = new BooleanValue();
        BooleanValue alternateState = new BooleanValue();
        OperationResult result = this.statusRequest.GetRemoteConsoleState_R(response, useAlternate, defaultState, alternateState);

        if (result.isSuccess())
        {
            // The reply carries two states and a selector; when useAlternate is set the alternate
            // state wins, otherwise the default one.
            this.status.value = useAlternate.value ? alternateState.value : defaultState.value;

            SingleServerMenuItem item;
            // The first item is refreshed only if the first selected tree node is a server node
            // whose name matches this reply, so replies for other servers leave it untouched.
            if ((item = (SingleServerMenuItem)k.getRemoteConsoleAction(this.plugin)) != null)
            {
                ResourceTreeNode[] selection;
                if ((selection = AdminMgr.getSelectedObjects()) != null)
                {
                    if (selection[0] != null)
                    {
                        if (selection[0].hasValue((short)12))
                        {
                            if (selection[0].getName().equals(this.serverName))
                            {
                                item.refreshEnabled(this.status.value);
                            }
                        }
                    }
                }
            }

            // The second item is matched by the server pinned into it, not by the current
            // selection.
            item = (SingleServerMenuItem)k.getRemoteConsoleActionFor(this.plugin, null);
            if (item != null && item.server != null && item.server.getName().equals(this.serverName))
            {
                item.refreshEnabled(this.status.value);
            }
        }

        return result.value;
    }
}
