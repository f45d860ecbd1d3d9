/*
 * Rebuilds the owning folder permission document's entries whenever the watched object changes;
 * the changed entry passed in is not used.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class RefreshListener extends UsageCounter {

    private final FolderPermissionDocument owner;

    RefreshListener(FolderPermissionDocument owner) {
        this.owner=owner;
    }


    public void onObjectChanged(ResourceTreeNode folderEntry) {

        owner.buildEntries();

    }





}
