/*
 * Action labelled from the string table that opens a ServerLogView for the resource tree node
 * given at construction.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.serverlog.ServerLogView;

import java.awt.event.ActionEvent;

public class ServerLogAction extends BaseAction
{
    ResourceTreeNode serverLog;
    private final RmActionFactory plugin;

    public ServerLogAction(RmActionFactory plugin, ResourceTreeNode serverLog)
    {
        super(RmPlugin.getString("SERVER_LOG_RM_LOG"));
        this.plugin = plugin;
        this.serverLog = serverLog;
    }

    /**
     * Public, so it can open the log without an ActionEvent; each call builds a new view for the
     * same node.
     */
    public void openServerLog()
    {
        new ServerLogView(serverLog);
    }
    public void actionPerformed(ActionEvent e)
    {
        openServerLog();
    }
}
