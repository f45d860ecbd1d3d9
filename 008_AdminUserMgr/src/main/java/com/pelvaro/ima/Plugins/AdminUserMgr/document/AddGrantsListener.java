/*
 * Pushes one folder's grant list down to every descendant folder of the same type when the watched
 * object changes, then notifies the owning document. onObjectChanged runs addGrants, clears the
 * pending flag on the shared AdminUser, fires DataUpdated and lowers the owner's
 * outstanding-request count. Busy is cleared only when that count reaches zero, and refreshState
 * runs afterwards either way.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class AddGrantsListener extends UsageCounter {

    private final FolderPermissionDocument owner;

    AddGrantsListener(FolderPermissionDocument owner, AdminUser grants ) {
        this.owner=owner;
        this.grants=grants;
    }
    
    AdminUser grants=null;
    
    public void onObjectChanged(ResourceTreeNode folderEntry) {

        addGrants(folderEntry);

        // The recursive flag is cleared before DataUpdated, so the owner sees the finished
        // state.
        grants.setPending(false);

        owner.DataUpdated();
        
        if ( owner.decrementCount() == 0 )
            owner.setBusy(false);
        
        owner.refreshState();
    }

   
    
    public void addGrants( ResourceTreeNode folderEntry ) {

        // only entries of the owner's type are handled.
        if ( folderEntry.getType() != owner.folderEntry.getType() ){

            return;
        }

        Hashtable ownerGrant = grants.getAttributes();

        // copy the parent's permissions to its children
        Vector parentEntries = (Vector) ownerGrant.get( folderEntry.getTypeValue() );
        // A folder with no list of its own gives its descendants empty lists rather than none.
        if (parentEntries == null){
            parentEntries = new Vector();
        }

        // recursively update its subfolders.
        Enumeration subfolders=folderEntry.children();

        if (subfolders == null)
            return;

        while ( subfolders.hasMoreElements() ){

            ResourceTreeNode subfolder=(ResourceTreeNode)subfolders.nextElement();

            // A child of another type is skipped together with its whole subtree, since the
            // recursion never reaches it.
            if ( subfolder.getType() != folderEntry.getType() ) {

                continue;
            }

            // Each child gets its own shallow copy, so later edits to one folder's list do not
            // show in another. The recursion then copies the child's list onward, so every level
            // ends with the same entries.
            Vector childEntries = (Vector) parentEntries.clone();
            ownerGrant.put(subfolder.getTypeValue(), childEntries);

            // recursive update.
            addGrants(subfolder);
        }
    }
}
