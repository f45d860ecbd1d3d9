package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

/**
 * The cache as the owner of the lookups it starts for servers that changed.
 */
class ServerEntry
{
    private final RmServerCache cache;

    ServerEntry(RmServerCache cache)
    {
        this.cache = cache;
    }

    static RmServerCache getCache(ServerEntry entry)
    {
        return entry.cache;
    }
}
