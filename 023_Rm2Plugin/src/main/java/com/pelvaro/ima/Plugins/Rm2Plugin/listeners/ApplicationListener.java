package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Notified of application additions, removals and renames, each identified by a HexId.
 */
public interface ApplicationListener
{
    public void applicationAdded(HexId appId);
    public void applicationRemoved(HexId folderId);
    public void applicationRenamed(HexId appId, String appName);
}
