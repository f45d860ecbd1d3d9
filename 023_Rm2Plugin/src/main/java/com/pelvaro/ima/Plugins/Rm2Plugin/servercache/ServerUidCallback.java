package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Told the uid found for a host id.
 */
interface ServerUidCallback
{
    void onServerUid(boolean success, int boxId, HexId serverId);
}
