/*
 * Extends the initialisation callback with start, stop and failure events and a running-state
 * query.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface ServiceLifecycleListener extends InitialisationListener
{
    public void serviceStarted();
    public boolean isServiceRunning();
    public void serviceStopped();
    public void serviceFailed();
}
