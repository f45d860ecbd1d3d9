/*
 * Re-adds a server checked after a removal event if its lookup succeeds, with notify and refresh
 * but without registering the folder.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

class ServerRemoveListener implements ServerResolvedCallback {
    private final ServerEntry owner;
    ServerRemoveListener(ServerEntry serverEntry) {
        this.owner = serverEntry;
    }
    public void onServerResolved(boolean success, int boxId, HexId serverId, String currentName) {
        if (success) {
                RmServerCache.addServerTo(ServerEntry.getCache(owner), boxId, currentName, serverId, true, true, false);
        }
    }

}
