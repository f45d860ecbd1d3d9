package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Takes the servers that can be monitored, in the order the farm gives them, as the cache's
 * server-ordered lists.
 */
class AssignableFilter implements Scorer
{
    private final RmServerCache cache;

    AssignableFilter(RmServerCache cache, Object state)
    {
        this.cache = cache;
    }

    public int compare(ImaEvent msg)
    {
        Vector servers = new Vector();
        int result = RmServerCache.uidSalOf(cache).FilterAssignableRMServers_R(msg, servers).value;
        if (msg.getStatus() == 0)
            RmServerCache.updateSortedServersOf(cache, servers);
        return result;
    }
}
