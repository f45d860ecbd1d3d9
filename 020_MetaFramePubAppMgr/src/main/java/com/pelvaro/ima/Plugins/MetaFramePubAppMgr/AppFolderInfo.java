/*
 * Describes the applications folder to the admin framework as one fixed object: the folder id from
 * MetaFramePubAppPlugin, constant type, count and rights ids, and a localized title. No method
 * reads its node argument.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.ObjectDescriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

class AppFolderInfo implements ObjectDescriber
{
    private final MetaFramePubAppPlugin owner;

    AppFolderInfo(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    public HexId getObjectUid(ResourceTreeNode node)
    {
        return MetaFramePubAppPlugin.getApplicationsFolderId();
    }

    public short getObjectType()
    {
        return 23;
    }

    public int getObjectCount()
    {
        return 13;
    }

    //  Rights identifiers offered for the applications folder
    public int[] getObjectIds()
    {
        return new int[] { 23, 9, 400 };
    }

    public String getObjectName(ResourceTreeNode node)
    {
        // Runs before the lookup so that ResourceManager is prepared for this plugin when the
        // title is read.
        MetaFramePubAppPlugin.prepareResources(owner);
        return ResourceManager.getString("APPLICATIONS_FOLDER_TITLE"); //$NON-NLS-1$
    }
}
