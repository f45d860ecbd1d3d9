/*
 * Removes the grant lists of every same-type descendant of the changed folder. It then clears the
 * shared AdminUser's modified flag, fires DataUpdated and lowers the owner's request count,
 * clearing busy at zero.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Enumeration;
import java.util.Hashtable;

class RemoveGrantsListener extends UsageCounter {

    private final FolderPermissionDocument owner;

    RemoveGrantsListener(FolderPermissionDocument owner, AdminUser grants ) {
        this.owner=owner;
        this.grants=grants;
    }
    
    AdminUser grants=null;
    
    public void onObjectChanged(ResourceTreeNode folderEntry) {

        removeGrants(folderEntry);

        grants.setModified(false);

        owner.DataUpdated();

        if ( owner.decrementCount() == 0 )
            owner.setBusy(false);

        owner.refreshState();
    }

   
    
    public void removeGrants( ResourceTreeNode folderEntry ) {

        // only entries of the owner's type are handled.
        if ( folderEntry.getType() != owner.folderEntry.getType() ){

            return;
        }

        Hashtable ownerGrant = grants.getAttributes();

        // recursively update its subfolders.
        Enumeration subfolders=folderEntry.children();

        if (subfolders == null)
            return;

        while ( subfolders.hasMoreElements() ){

            ResourceTreeNode subfolder=(ResourceTreeNode)subfolders.nextElement();

            if ( subfolder.getType() != folderEntry.getType() ) {

                continue;
            }

            // The changed folder keeps its own entry; only descendants lose theirs, and a subtree
            // under a child of another type is left alone.
            ownerGrant.remove(subfolder.getTypeValue());

            // recursive update.
            removeGrants(subfolder);
        }
    }
}
