package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.PermissionsProvider;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

class AppFolderInfo implements PermissionsProvider
{
    private final MetaFramePubAppPlugin owner;

    AppFolderInfo(MetaFramePubAppPlugin plugin)
    {
        this.owner = plugin;
    }

    /**
     * The node is ignored; every node maps to the one applications folder id.
     */
    public ImaObjectId getObjectId(Node node)
    {
        return MetaFramePubAppPlugin.getApplicationsFolderId();
    }

    public int getDefaultRight()
    {
        return 23;
    }

    public short getTargetObjectType()
    {
        return 13;
    }

    //  Rights identifiers offered for the applications folder
    public int[] getRights()
    {
        // A new array is built on each call, so changes a caller makes never reach later calls.
        int[] perms =  new int[] { 23, 9, 400 };
        return perms;
    }

    public String getTitle(Node node)
    {
        // Resources are prepared before the title string is looked up.
        MetaFramePubAppPlugin.prepareResources(owner);
        return ResourceManager.getString("APPLICATIONS_FOLDER_TITLE"); //$NON-NLS-1$
    }
}
