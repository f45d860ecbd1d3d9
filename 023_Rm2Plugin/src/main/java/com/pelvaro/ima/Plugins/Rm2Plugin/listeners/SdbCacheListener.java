/*
 * Single no-argument callback for a change in the Sdb cache.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface SdbCacheListener
{
    public void sdbCacheChanged();
}
