/*
 * Callbacks passing the host id of the new primary or secondary Fms.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface FmsListener
{
    public void primaryFmsChanged(int fmsHostId);
    public void secondaryFmsChanged(int fmsHostId);

}
