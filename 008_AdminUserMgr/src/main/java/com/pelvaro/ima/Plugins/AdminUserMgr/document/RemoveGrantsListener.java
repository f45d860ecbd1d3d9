package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.DirectoryEntry;

import java.util.Enumeration;
import java.util.Hashtable;

class RemoveGrantsListener extends AdminMgrListener {

    private final FolderPermissionDocument owner;

    RemoveGrantsListener(FolderPermissionDocument owner, AdminUser grants ) {
        this.owner=owner;
        this.grants=grants;
    }
    
    AdminUser grants=null;
    
    public void onComplete(DirectoryEntry folderEntry) {

        removeGrants(folderEntry);

        grants.setRemoveRecursive(false);

        owner.reflectGrants();

        // Removing mode ends only when no requests remain pending.
        if ( owner.getPendingCount() == 0 )
            FolderPermissionDocument.setRemovingGrants(owner, false);

        owner.refreshState();
    }

   
    
    /**
     * This removes the grants of every same-type subfolder, recursively. The folder's own entry is
     * kept. Subfolders of another type, and everything below them, are left as they are.
     */
    public void removeGrants( DirectoryEntry folderEntry ) {

        // only entries of the owner's type are handled.
        if ( folderEntry.getType() != owner.folderEntry.getType() ){

            return;
        }

        Hashtable ownerGrant = grants.getGrants();

        // recursively update its subfolders.
        Enumeration subfolders=folderEntry.children();

        if (subfolders == null)
            return;

        while ( subfolders.hasMoreElements() ){

            DirectoryEntry subfolder=(DirectoryEntry)subfolders.nextElement();

            if ( subfolder.getType() != folderEntry.getType() ) {

                continue;
            }

            ownerGrant.remove(subfolder.getUid());

            // recursive update.
            removeGrants(subfolder);
        }
    }
}
