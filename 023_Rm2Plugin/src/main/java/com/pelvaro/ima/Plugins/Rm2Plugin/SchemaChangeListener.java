/*
 * Receives the true or false presence result that RmPresenceMonitor sends to each registered
 * listener.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

public interface SchemaChangeListener
{
    public void onChanged(boolean arg0);
}
