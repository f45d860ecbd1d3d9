/*
 * Callbacks passing new and old schema versions, new first, for the primary Fms, secondary Fms and
 * Dcs.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface SchemaVersionListener
{
    public void primaryFmsSchemaVersionChanged(int newFmsSchemaVersion, int oldFmsSchemaVersion);
    public void secondaryFmsSchemaVersionChanged(int newFmsSchemaVersion, int oldFmsSchemaVersion);
    public void dcsSchemaVersionChanged(int newDcsSchemaVersion, int oldDcsSchemaVersion);
}
