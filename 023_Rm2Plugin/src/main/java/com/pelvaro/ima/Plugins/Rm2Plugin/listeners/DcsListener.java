/*
 * Two callbacks: one passes a Dcs status with a host id, the other a status alone.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface DcsListener
{
    public void dcsStatusChanged(int dcsStatus, int hostId);
    public void dcsHostChanged(int dcsStatus); 
}
