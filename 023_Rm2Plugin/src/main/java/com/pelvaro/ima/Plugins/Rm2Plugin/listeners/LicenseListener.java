/*
 * Callbacks for a farm-wide license change and a per-server license flag.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface LicenseListener
{
    public void farmLicensesChanged();
    public void serverLicenseChanged(int serverId, boolean hasLicense);
}
