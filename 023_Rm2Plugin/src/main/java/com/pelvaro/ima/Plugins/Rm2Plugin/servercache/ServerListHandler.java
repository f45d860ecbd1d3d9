/*
 * Parses the farm's server-list reply into four maps, from id to name, name to id, id to server
 * and server to id. The cache's maps are replaced only after the whole list has been read, so a
 * failed or short reply leaves the previous contents in place.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import java.util.Hashtable;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Reads the farm's server list (result, int count, then per server its int host id, string name
 * and HexId uid) into the cache.
 */
class ServerListHandler implements Scorer
{
    private final RmServerCache cache;

    ServerListHandler(RmServerCache cache, Object state)
    {
        this.cache = cache;
    }

    public int compare(ImaEvent msg)
    {
        // A reply with a non-zero status returns 0 and leaves the cache untouched.
        if (msg.getStatus() != 0)
            return 0;
        try
        {
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
                return result.value;
            Hashtable idToName = new Hashtable();
            Hashtable nameToId = new Hashtable();
            Hashtable idToServer = new Hashtable();
            Hashtable serverToId = new Hashtable();
            // A count of 0 gives empty maps, and these still replace the cache.
            int count = msg.readInt();
            for (int i = 0; i < count; i++)
            {
                Integer id = new Integer(msg.readInt());
                // Names are stored in upper case, so lookups by name must use upper case. When two
                // hosts share a name, the later one's id wins in nameToId.
                String name = msg.readString().toUpperCase();
                HexId server = msg.readBoValue();
                idToName.put(id, name);
                nameToId.put(name, id);
                idToServer.put(id, server);
                serverToId.put(server, id);
            }
            RmServerCache.replaceCacheOf(cache, idToName, nameToId, idToServer, serverToId);
            return result.value;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return OperationResult.IMA_RESULT_READEXCEPTION;
        }
    }
}
