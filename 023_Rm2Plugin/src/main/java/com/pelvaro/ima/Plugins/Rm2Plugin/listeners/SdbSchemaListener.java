/*
 * Single callback passing the new and then the old Sdb schema version.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface SdbSchemaListener
{
    public void sdbSchemaVersionChanged(int newDcsSchemaVersion, int oldDcsSchemaVersion);
}
