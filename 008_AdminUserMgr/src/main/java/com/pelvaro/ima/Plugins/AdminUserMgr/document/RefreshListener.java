package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.DirectoryEntry;

class RefreshListener extends AdminMgrListener {

    private final FolderPermissionDocument owner;

    RefreshListener(FolderPermissionDocument owner) {
        this.owner=owner;
    }


    /**
     * The folderEntry argument is ignored. The owner rebuilds all its entries.
     */
    public void onComplete(DirectoryEntry folderEntry) {

        owner.buildEntries();

    }





}
