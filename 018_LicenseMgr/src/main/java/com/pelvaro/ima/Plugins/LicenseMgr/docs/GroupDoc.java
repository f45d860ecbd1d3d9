package com.pelvaro.ima.Plugins.LicenseMgr.docs;

import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseStringObject;
import com.pelvaro.ima.Ext.LicenseSAL.ServerLicenseUsage;
import com.pelvaro.ima.Ext.MFServerSAL.LicenseUsage;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseStringCountRow;
import com.pelvaro.ima.Plugins.LicenseMgr.model.ServerUseRow;
import com.pelvaro.ima.Plugins.LicenseMgr.model.SubnetRow;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

/**
 * A document that handles the data refresh operations for a  
 * license group.  
 *
 */
public final class GroupDoc extends LicenseBaseDoc {
    /**
     * true means rows have arrived or been reset that the table has not shown yet. The fill
     * methods set these flags false once they hand the rows to the table, and starting true makes
     * the first fill build the table.
     */
    private byte licenseType;
    private long groupId;
    private String groupName;
    private int inUseCount;
    private int assignedCount;
    private int availableCount;
    private int scope;

    private Vector stringEntries = new Vector();
    private Vector interopEntries = new Vector();
    private boolean stringsLoaded = true;
    private boolean interopLoaded = true;    

    /**
     * Constructor for a license group document.  The group description
     * tells the document which group it is representing,
     * and allows it to display some data immediately.
     *
     *
     * @param context The context for communicating with the server
     * @param group the description of the group, from the list of all groups
     * @see ResourceTreeNode
     */
    public GroupDoc(ResourceTreeNode context, LicenseGroup group) {
        super(context);

        licenseType = group.licenseType;
        groupId = group.serialNumber;
        groupName = group.name;
        scope = group.scope;
        tableSelection = ServerUseRow.createPlaceholder(false);
    }

    /**
     * Get the ID of the group represented by this document.
     *
     * @return the ID assigned to the group by the server
     */
    public long getGroupId() {
        return groupId;
    }

    /**
     * Get the license type of this group
     *
     * @return the license type
     */
    public byte getLicenseType() {
        return licenseType;
    }

    /**
     * Get the number of licenses in this group which are not yet assigned.
     * This is calculated by subtracting the number assigned
     * from the available number.
     *
     * @return the number available for assignment
     */
    public int getAvailableForAssignment() {
    	// if the groups scope is n/a then return 0!
    	if (scope == -1) return 0;
    	else return (availableCount - assignedCount);
    }

    /**
     * Get the number of licenses in this group which are in use
     *
     * @return The number in use
     */
    public int getInUseCount() {
        return inUseCount;
    }

    /**
     * Get the number of licenses in this group which are assigned
     * to a specific server
     *
     * @return number assigned
     */
    public int getAssignedCount() {
        return assignedCount;
    }

    /**
     * Get the name of this group
     *
     * @return the group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Get the scope of this group
     *
     * @return the scope
     */
    public int getScope() {
        return scope;
    }

    /**
     * Fills the strings table. Returns true when a placeholder was set, or, on a plain redraw,
     * when there are no entries. Without force and without new rows it only redraws.
     */
    public boolean fillStrings(SortableTable sTable, boolean force) {
        if (!stringsLoaded && !force) {
            // Nothing new: just let the table redraw
            sTable.tableChanged(new TableModelEvent(sTable.getModel()));
            return stringEntries.isEmpty();
        }

        sTable.clearSelection();
        
        // If hadn't been called already, make sure table is fresh to start
        sTable.clearRows();        

        // A placeholder is shown only while no rows exist and hasData() is false. With hasData()
        // true, an empty list is set as the rows instead. The flag stays true, so the next call
        // tries again.
        if (stringEntries.isEmpty() && !isLoaded()) {
            stringsLoaded = true;

            // Provide a placeholder message for the table
            LicenseStringCountRow noDataRow = 
                LicenseStringCountRow.createPlaceholder(!stringsLoaded);
            sTable.addRow(noDataRow);

            return true;
        }

        sTable.addRows(stringEntries);
        // Marks the rows as shown, so later calls without force only redraw until a handler or
        // requestData sets the flag again.
        stringsLoaded = false;

        return false;
    }

    /**
     * Gets the interop license usage data
     */
    public boolean fillInterop(SortableTable sTable, boolean force) {
        // Same rules as fillStrings, applied to the interop rows.
        if (!interopLoaded && !force) {
            // Nothing new: just let the table redraw
            sTable.tableChanged(new TableModelEvent(sTable.getModel()));
            return interopEntries.isEmpty();
        }

        sTable.clearSelection();
        
        // If hadn't been called already, make sure table is fresh to start
        sTable.clearRows();        

        if (interopEntries.isEmpty() && !isLoaded()) {
            interopLoaded = true;

            // Provide a placeholder message for the table
            SubnetRow noDataRow = 
                SubnetRow.createPlaceholder(!interopLoaded);
            sTable.addRow(noDataRow);

            return true;
        }

        sTable.addRows(interopEntries);
        interopLoaded = false;

        return false;
    }

    /**
     * Makes the next calls to both fill methods rebuild their tables even without force.
     */
    public void resetRefresh() {
        refreshNeeded = true;

        stringsLoaded = true;
        interopLoaded = true;
    }

    /**
     * Register the reply handlers for the group document's requests.
     */
    public void setupViews() {

        // Each string names a public handler method below, so renaming a handler means changing it
        // here too. The interop handler is registered under serverService's id because its request
        // goes to that service.
        short sId = licenseService.getChannel();

        // Number available for assignment
        createMapping(sId, (short) 128, "HandleGetNumberAvailableForAssignment");
        
        // Active licenses
        createMapping(sId, (short) 52, "HandleQueryLicensesInUse");
        
        // Servers using group
        createMapping(sId, (short) 104, "HandleGetServersUsingGroup");

        // Servers group assigned to
        createMapping(sId, (short) 126, "HandleGetServersGroupAssignedTo");

        // Licensing strings contributing to group
     	createMapping(sId, (short) 106, 
          "HandleGetStringsContributingToGroup");
        
        // Get InteroperabilityLicenseUsage        
        createMapping(serverService.getChannel(), (short) 146,
          "HandleGetInterop");        
    }

    /**
     * Request the appropriate data according to the current selection
     */
    public void onActivate() {

		// Only the strings request takes the mode derived from the legacy setting.
		boolean oldMF_63Mode = plugin.isMfCompatible();
        int sId = oldMF_63Mode ? 1 : 0;

        super.onActivate();
        
        // Reset counts and lists
        inUseCount = 0;
        // The handlers add to these counts and lists, so they must be cleared before the requests
        // go out. Otherwise a refresh would add onto the previous totals.
        availableCount = 0;
        assignedCount = 0;

        stringEntries.removeAllElements();
        stringsLoaded = true;

        interopEntries.removeAllElements();
        interopLoaded = true;

        // Number available for assignment
		onSubmitResult("Get_Number_Available_For_Assignment", 
         			licenseService.requestNumberAvailableForAssignment(this, groupId),
					null);
        
        // Active licenses
        onSubmitResult("Query_Licenses_In_Use",
        			licenseService.requestLicensesInUse(this, groupId, ""),
              		null);        
        
        // Servers using group
        onSubmitResult("Get_Servers_Using_Group",
    				licenseService.requestServersUsingGroup(this, groupId),
          			null);
        
        // Servers group assigned to
        onSubmitResult("Get_Servers_Group_Assigned_To",
          			licenseService.requestServersGroupAssignedTo(this, groupId),
          			null);

   		// Licensing strings contributing to group
     	onSubmitResult("Get_Strings_Contributing_To_Group",
         			licenseService.requestStringsContributingToGroup(this, groupId, sId),
          			null);

        // Interop usage only for group 3, when the plugin supports interop
        if (groupId == 3L && plugin.isMfCompatible()) {
            
            // Interop license usage
            onSubmitResult("GetInteroperabilityLicenseUsage",
            			serverService.getInteroperabilityLicense(this), 
            			null);
        }

        finishRefresh();
    }

    /**
     * Handle number available for assignment
     */
    public void HandleGetNumberAvailableForAssignment(ImaEvent gpReply) {
        IntValue numberAvailable = new IntValue();
        OperationResult rv = licenseService.Get_Number_Available_For_Assignment_R(gpReply, numberAvailable);
        
        if (rv.isSuccess()) {
            // getAvailableForAssignment subtracts assignedCount from this value, so 10 available
            // with 4 assigned gives 6. If the reply fails, the value stays at the 0 set in
            // requestData.
            availableCount = numberAvailable.value;
        } else {
        	recordResult("Get_Number_Available_For_Assignment", rv, 
        	               "HandleGetNumberAvailableForAssignment" );
        }

		finishRefresh();
    }


    /**
     * Handle active licenses
     */
    public void HandleQueryLicensesInUse(ImaEvent gpReply) {
        IntValue numberFreeNow = new IntValue();
        IntValue numberFreeLater = new IntValue();
        
        OperationResult rv = licenseService.Query_Licenses_In_Use_R(gpReply, numberFreeLater, numberFreeNow);
        
        if (rv.isSuccess()) {
            // Both out values are added, so their order in the call does not change the total: 3
            // and 2 give 5 in use.
            inUseCount = numberFreeNow.value + numberFreeLater.value;
        } else {
        	recordResult("Query_Licenses_In_Use", rv, 
        	               "HandleQueryLicensesInUse" );
        }

        finishRefresh();
    }

    /**
     * Handle servers using group
     */
    public void HandleGetServersUsingGroup(ImaEvent gpReply) {
        Vector serverList = new Vector();
        OperationResult rv = licenseService.Get_Servers_Using_Group_R(gpReply, serverList);
        
        if (rv.isSuccess()) {
        	onCollectionResult(serverList, "Get_Servers_Using_Group", "HandleGetServersUsingGroup");
            
            Enumeration items = serverList.elements();
            while(items.hasMoreElements()) {
                ServerLicenseUsage server = (ServerLicenseUsage)items.nextElement();
                // Rows are merged by server name with rows from the assigned-to reply, whichever
                // reply arrives first.
                addOrMergeServer(server);
            }
            refreshNeeded = true;
        } else {
        	recordResult("Get_Servers_Using_Group", rv, 
        	               "HandleGetServersUsingGroup" );
        }

        finishRefresh();
    }

    /**
     * Handle servers group assigned to
     */
    public void HandleGetServersGroupAssignedTo(ImaEvent gpReply) {
        Vector serverList = new Vector();
        OperationResult rv = licenseService.Get_Servers_Group_Assigned_To_R(gpReply, serverList);
        
        if (rv.isSuccess()) {
        	onCollectionResult(serverList, "Get_Servers_Group_Assigned_To",  "HandleGetServersGroupAssignedTo");
        	            
            Enumeration items = serverList.elements();
            while(items.hasMoreElements()) {
            	ServerLicenseUsage server = (ServerLicenseUsage)items.nextElement();
                // Summed across all servers, so two servers with 3 and 5 give 8. This relies on
                // the reset in requestData.
                assignedCount += server.assigned;
                addOrMergeServer(server);
            }  
            
            refreshNeeded = true;
        } else {
        	recordResult("Get_Servers_Group_Assigned_To", rv, 
        	               "HandleGetServersGroupAssignedTo" );
        }

        finishRefresh();
    }

    /**
     * Handle strings contributing to group
     */
    public void HandleGetStringsContributingToGroup(ImaEvent gpReply) {
        Vector licStringList = new Vector();
        OperationResult rv = licenseService.Get_Strings_Contributing_To_Group_R(gpReply, licStringList);
        
        if (rv.isSuccess()) {
            onCollectionResult(licStringList, "Get_Strings_Contributing_To_Group",  "HandleGetStringsContributingToGroup");
            
            Enumeration items = licStringList.elements();
            while(items.hasMoreElements()) {
                LicenseStringObject licItem = (LicenseStringObject)items.nextElement();
                stringEntries.addElement(new LicenseStringCountRow(licItem));
            }
            // Tells fillStrings to rebuild the table on its next call.
            stringsLoaded = true;
        } else {
        	recordResult("Get_Strings_Contributing_To_Group", rv, 
        	               "HandleGetStringsContributingToGroup" );
        }


        finishRefresh();
    }

    /**
     * Handle get interoperability data
     */
    public void HandleGetInterop(ImaEvent gpReply) {
        Vector licUsage = new Vector();
        OperationResult rv = serverService.GetInteroperabilityLicenseUsage_R(gpReply, licUsage);
        
        if (rv.isSuccess()) {
            onCollectionResult(licUsage, "GetInteroperabilityLicenseUsage", "HandleGetInterop");
            
            Enumeration items = licUsage.elements();
            while(items.hasMoreElements()) {
                LicenseUsage data = (LicenseUsage)items.nextElement();
                interopEntries.addElement(new SubnetRow(data));
            }
            interopLoaded = true;
        } else {
        	recordResult("GetInteroperabilityLicenseUsage", rv, 
        	               "HandleGetInterop" );
        }

        finishRefresh();
    }

    /**
     * Keeps one row per server name in pendingItems. The name match is exact and case-sensitive. A
     * matching row has the usage added to it; otherwise a new row is appended. su holds the match
     * only when doAdd is false.
     */
    private void addOrMergeServer(ServerLicenseUsage server) {
    	boolean doAdd = true;
    	
    	ServerUseRow su = null;

		Enumeration items = pendingItems.elements();
		while (items.hasMoreElements()) {
		    su = (ServerUseRow)items.nextElement();
			if (su.getName().equals(server.serverName)) {
			    doAdd = false;
				break;
			}
		}

		if (doAdd) {
			pendingItems.addElement(new ServerUseRow(server));
		} else {
			// Already in there -- merge the usage info in
			su.addUsage(server);
		}
	}

    /**
     *  Override toString() method
     */
    public String toString() {
        return "IMAGroupDoc";
    }
}
