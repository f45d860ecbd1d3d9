package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * This class translates admin events into appropriate operations
 * on the COD.
 */
class AdminEventListener extends UsageCounter
{
    // the COD holding this listener
    private final ServerFolderDocument owner;

    // create listener;
    AdminEventListener(ServerFolderDocument owner)
    {
        this.owner = owner;
    }

    // receive notification of changed list (of servers)
    public void onObjectChanged(ResourceTreeNode newList)
    {
        // The list is marked and rebuilt first, and the stale refreshes below follow it.
        ServerFolderDocument.setInitialized(owner, true);
        ServerFolderDocument.rebuildEntriesFor(owner);
        
        //check if the session information is stale in case of session manager
        if (ServerFolderDocument.isSessionsStale(owner))
        {
            // Each flag is cleared only after its refresh starts, so a refresh that throws leaves
            // the flag set for the next list change.
            owner.refreshSessions();
            ServerFolderDocument.setSessionsStale(owner, false);
        }
               
        // check if server details information has changed
        if (ServerFolderDocument.isDetailsStale(owner))
        {
            owner.refreshServerDetails();
            ServerFolderDocument.setDetailsStale(owner, false);
        }
    
    }


}
