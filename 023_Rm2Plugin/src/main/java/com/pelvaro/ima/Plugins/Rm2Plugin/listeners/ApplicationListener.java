package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;

/**
 * Notified of application additions, removals and renames, each identified by a FolderId.
 */
public interface ApplicationListener
{
    public void applicationAdded(FolderId appId);
    public void applicationRemoved(FolderId folderId);
    public void applicationRenamed(FolderId appId, String appName);
}
