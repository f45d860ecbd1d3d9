/*
 * Describes the servers folder to the admin framework: its identifier comes from the plugin's
 * folder icon, its name is the localized word Servers, and type, count and ids are fixed numbers.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.ObjectDescriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

class ServerNodeInfo implements ObjectDescriber
{
    private final ServerMgrPlugin plugin;

    ServerNodeInfo(ServerMgrPlugin plugin)
    {
        this.plugin = plugin;
    }

    public HexId getObjectUid(ResourceTreeNode page)
    {
        return ServerMgrPlugin.readServerFolderIcon(this.plugin);
    }

    public short getObjectType()
    {
        return 25;
    }

    public int getObjectCount()
    {
        return 28;
    }

    /**
     * A new array is built on every call, so a caller changing it does not affect others.
     */
    public int[] getObjectIds()
    {
        return new int[]{25, 12};
    }

    public String getObjectName(ResourceTreeNode page)
    {
        return ServerMgrPlugin.localize("Servers");
    }
}
