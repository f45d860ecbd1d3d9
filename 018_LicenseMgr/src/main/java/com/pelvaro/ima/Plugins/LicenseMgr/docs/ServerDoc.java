package com.pelvaro.ima.Plugins.LicenseMgr.docs;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Plugins.LicenseMgr.model.SelectedServerRow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A document that handles the data refresh operations for the Server node.  
 * Keeps one instance per owner id of the context.
 *
 */
public final class ServerDoc extends LicenseBaseDoc {
    /**
     * The sum of in-use and assigned counts from the groups-in-use reply only; it is reset in
     * requestData.
     */
    private int totalInUse;

    /**
     * Constructor for a server document.
     *
     *
     * @param context The context for communicating with the server
     */
    public ServerDoc(ResourceTreeNode context) {
        super(context);

        tableSelection = SelectedServerRow.createPlaceholder(false);

        messageId = 700;
    }

    /**
     * Get the number of licenses associated with the server represented by this
     * document which are associated with a group.  This is counted by taking 
     * the summary of all "in use" and "assigned" counts from all groups 
     * for which the server had entries.
     *
     * @return the total of the in use and assigned counts
     */
    public int getTotalInUse() {
        return totalInUse;
    }

    /**
     * Register the reply handlers for the server document's requests.
     */
    public void setupViews() {
        createMapping(licenseService.getChannel(), 
                       (short) 110, 
                       "HandleGetGroupsInUseByServer");
        createMapping(licenseService.getChannel(), 
                       (short) 124, 
                       "HandleGetGroupsAssignedToServer");        
    }


    /**
     * Request the appropriate data according to the current selection
     */
    public void onActivate() {
		boolean oldMF_63Mode = plugin.isMfCompatible();
	    int sId = oldMF_63Mode ? 1 : 0;

        // Name of the server the requests are about
        String serverName = getDataSource().getName();

        super.onActivate();
        
        // Reset before the requests go out, because the in-use handler adds to it.
        totalInUse = 0;

        // Groups in use by server
        onSubmitResult("Get_Groups_In_Use_By_Server",
                       licenseService.requestGroupsInUseByServer(this, serverName, sId),
                       null);
        
        // Groups assigned to server
        onSubmitResult("Get_Groups_Assigned_To_Server",
                       licenseService.requestGroupsAssignedToServer(this, serverName, sId),
                       null);

        finishRefresh();
    }

    /**
     * Handle groups in use by server
     */
    public void HandleGetGroupsInUseByServer(ImaEvent gpReply) {
        Vector groups = new Vector();
		OperationResult rv = licenseService.Get_Groups_In_Use_By_Server_R(gpReply, groups);
        
        if (rv.isSuccess()) {
        	onCollectionResult(groups, "Get_Groups_In_Use_By_Server", "HandleGetGroupsInUseByServer");
            
            Enumeration items = groups.elements();
            while(items.hasMoreElements()) {
                LicenseGroup data = (LicenseGroup)items.nextElement();
                // A group with 3 in use and 2 assigned adds 5. The assigned-to reply does not add
                // to this total.
                totalInUse += data.pooledInUse;
                totalInUse += data.assigned;

                // Rows are merged by group id with rows from the assigned-to reply.
                addOrMergeGroup(data);
            }
            refreshNeeded = true;
        } else {
        	recordResult("Get_Groups_In_Use_By_Server", rv, 
        	               "HandleGetGroupsInUseByServer" );
        }

        finishRefresh();
    }

    /**
     * Handle groups assigned to server
     */
    public void HandleGetGroupsAssignedToServer(ImaEvent gpReply) {
        Vector groups = new Vector();
        OperationResult rv = licenseService.Get_Groups_Assigned_To_Server_R(gpReply, groups);
        
        
        
        if (rv.isSuccess()) {
        	onCollectionResult(groups, "Get_Groups_Assigned_To_Server",  "HandleGetGroupsAssignedToServer");
            
            Enumeration items = groups.elements();
            while(items.hasMoreElements()) {
                LicenseGroup data = (LicenseGroup)items.nextElement();
                addOrMergeGroup(data);
            }
            refreshNeeded = true;
        } else {
        	recordResult("Get_Groups_Assigned_To_Server", rv, 
        	               "HandleGetGroupsAssignedToServer" );
        }

        finishRefresh();
    }

    /**
     * A round that loaded with no error and found no group leaves the row that says so, not the
     * one of data never loaded.
     */
    public void endProcessing() {
        tableSelection = SelectedServerRow.createPlaceholder(!timedOut && lastResultCode == 0);
        super.endProcessing();
    }

    /**
     * Keeps one row per group id in pendingItems. A later group with the same id has its counts
     * added to the existing row, and su holds the match only when doAdd is false.
     */
    private void addOrMergeGroup(LicenseGroup group) {
    	boolean doAdd = true;
    	
    	SelectedServerRow su = null;

		Enumeration items = pendingItems.elements();
		while (items.hasMoreElements()) {
		    su = (SelectedServerRow)items.nextElement();
			if (su.getSerialNumber() == group.serialNumber) {
			    doAdd = false;
				break;
			}
		}

		if (doAdd) {
			pendingItems.addElement(new SelectedServerRow(group));
		} else {
			// Already in there -- merge the In Use and Assigned counts
			su.addGroup(group);
		}
	}

    /**
     *  Override toString() method
     */
    public String toString() {
		return "IMAServerDoc";
    }

    /**
     * Documents keyed by owner id. Hashtable rejects null keys, so a context with a null owner id
     * throws in getInstance.
     */
    private static Hashtable instances = new Hashtable();

    /**
     * Get the server document for the given context's owner id
     *
     * @param context The root context
     * @return The server document for that owner id, creating
     *         it (if it hadn't yet been created)
     */
    public static ServerDoc getInstance(ResourceTreeNode context) {
        ServerDoc rv = null;
        HexId ownerId = context.getTypeValue();
        if (instances.containsKey(ownerId)) {
            rv = (ServerDoc)instances.get(ownerId);
        } else {
            rv = new ServerDoc(context);
            instances.put(ownerId, rv);
        }
        return rv;
    }

    /**
     * Clear all of the instances of this class so that they can be re-created
     *
     */
    public static void clearInstances() {
        // Later getInstance calls create new documents.
        instances.clear();
    }
}
