package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Told the outcome of looking a server up by its host id: its uid and name.
 */
interface ServerResolvedCallback
{
    void onServerResolved(boolean success, int boxId, HexId serverId, String currentName);
}
