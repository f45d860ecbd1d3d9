/*
 * Reads the servers that can be monitored from a reply and appends any that the cache does not
 * list yet to its sorted name and id lists. The filter's result is returned as it is.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Adds a newly registered server to the cache's server-ordered lists when the farm says it can
 * be monitored.
 */
class AssignableAdder implements Scorer
{
    private final RmServerCache cache;

    AssignableAdder(RmServerCache cache, Object state)
    {
        this.cache = cache;
    }

    public int compare(ImaEvent msg)
    {
        Vector servers = new Vector();
        // The filter call fills the servers vector from the reply.
        int result = RmServerCache.uidSalOf(cache).FilterAssignableRMServers_R(msg, servers).value;
        for (int i = 0; i < servers.size(); i++)
        {
            Integer id = (Integer) RmServerCache.serverToIdOf(cache).get((HexId) servers.elementAt(i));
            // Servers with no entry in the cache's server-to-id map are skipped, and ids already
            // listed are not added twice.
            if (id != null && !RmServerCache.sortedServerIdsOf(cache).contains(id))
            {
                // The name and the id are appended together, so the two sorted lists keep the same
                // index for each server.
                RmServerCache.sortedServerNamesOf(cache).add(RmServerCache.idToNameOf(cache).get(id));
                RmServerCache.sortedServerIdsOf(cache).add(id);
            }
        }
        return result;
    }
}
