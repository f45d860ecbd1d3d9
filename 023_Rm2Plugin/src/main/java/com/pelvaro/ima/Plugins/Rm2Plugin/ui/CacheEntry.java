/*
 * Holds one schema version and the millisecond time it was set, which CacheManager uses to decide
 * when the value is stale and to show a last-updated text.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Date;

class CacheEntry
{

    int schemaVersion;
    long timestamp;
    private final CacheManager owner;

    public CacheEntry(CacheManager owner, int schemaSRVersion)
    {
        this.owner = owner;
        schemaVersion = schemaSRVersion;
        timestamp = System.currentTimeMillis();
    }

    public int getSchemaVersion()
    {
        return schemaVersion;
    }

    public boolean isStale()
    {
        long currenttime = System.currentTimeMillis();
        // 720000 ms is twelve minutes: an entry stamped at time 0 turns stale from 720001 ms on,
        // and CacheManager.touchEntry can push that point back.
        return currenttime - timestamp > 720000L;
    }

    public String lastUpdatedText()
    {
        FileTimeCalendar ft = new FileTimeCalendar(new Date(timestamp));
        return ft.formatDateTime();
    }

    public String toString()
    {
        return schemaVersion + " -  (lu : " + lastUpdatedText() + " )";
    }
}
