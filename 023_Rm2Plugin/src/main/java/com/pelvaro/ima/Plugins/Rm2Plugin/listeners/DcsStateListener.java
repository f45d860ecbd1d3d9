/*
 * Two callbacks: a host id with its status, and a dbType, status and applyOpd triple.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface DcsStateListener
{
    public void dcsChanged(int hostId, int status);
    public void dcsStatusChanged(int dbType,int status,int applyOpd);
}
