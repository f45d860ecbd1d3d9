package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.TreeNodeProvider;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;

/**
 * Tree node for the server folder. Every page gets the same icon and the localized label
 * "Servers".
 */
class ServerNodeInfo implements TreeNodeProvider
{
    private final ServerMgrPlugin plugin;

    ServerNodeInfo(ServerMgrPlugin plugin)
    {
        this.plugin = plugin;
    }

    public ServerId createView(PageData page)
    {
        return ServerMgrPlugin.getServerFolderIcon(this.plugin);
    }

    public int getLevel()
    {
        return 25;
    }

    public short getKind()
    {
        return 28;
    }

    public int[] getTypes()
    {
        // Type 12 is the type that server nodes are checked against.
        return new int[]{25, 12};
    }

    public String getLabel(PageData page)
    {
        return ServerMgrPlugin.localize("Servers");
    }
}
