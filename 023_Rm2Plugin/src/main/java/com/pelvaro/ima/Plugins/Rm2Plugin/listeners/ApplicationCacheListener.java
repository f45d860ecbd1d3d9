/*
 * Single no-argument callback for an application cache update; it carries no data.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface ApplicationCacheListener
{
    public void applicationCacheUpdated();
}
