package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

/**
 * Implemented by components that need to act when a refresh is due.
 */
public interface RefreshListener
{
    // refresh - called when a refresh is due
    public void refresh(); 
}
