package com.pelvaro.ima.Plugins.LicenseMgr.docs;

import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseStringObject;
import com.pelvaro.ima.Ext.MFServerSAL.DoubleInteger;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseGroupRow;
import com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseStringRow;
import com.pelvaro.ima.Plugins.LicenseMgr.model.NileFrRow;
import com.pelvaro.ima.Plugins.LicenseMgr.model.ProductRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

/**
 * A document that handles the data refresh operations for the Licensing Node.  
 * Uses the singleton mechanism so that there is only one instance of this 
 * class.
 *
 */
public final class LicenseDoc extends LicenseBaseDoc {
    /**
     * Group types are 0 and 1. groupsByType and typeLoaded are indexed by them, so the type passed
     * to fillGroups and the reply cookie must both be below this value.
     */
    private static final byte GROUP_TYPES = 2;
    private Vector[] groupsByType = new Vector[GROUP_TYPES];
    /**
     * true means rows have arrived that the table has not shown yet. The fill methods set it false
     * after handing the rows over, and starting true makes the first fill build the table.
     */
    private boolean[] typeLoaded = new boolean[GROUP_TYPES];
    private Vector serverGroups = new Vector();
    private Vector serverStrings = new Vector();
    private boolean serverGroupsLoaded = true;
    private boolean serverStringsLoaded = true;

    /**
     * Constructor for a licensing root document.
     *
     */
    public LicenseDoc(ResourceTreeNode context) {
        super(context);

        for (byte i = 0; i < GROUP_TYPES; i++) {
            groupsByType[i] = new Vector();
            typeLoaded[i] = true;
        }

        tableSelection = LicenseStringRow.createPlaceholder(false);

        messageId = 700;
    }
    
    
    /**
     * Fills the table for one group type. Returns true when a placeholder was set, or, on a plain
     * redraw, when that type has no groups.
     */
    public boolean fillGroups(SortableTable gTable, byte type, boolean force) {
        if (!typeLoaded[type] && !force) {
            // Nothing new: just let the table redraw
            gTable.tableChanged(new TableModelEvent(gTable.getModel()));
            return groupsByType[type].isEmpty();
        }

        gTable.clearSelection();
        
        // If hadn't been called already, make sure table is fresh to start
        gTable.clearRows();        

        if (groupsByType[type].isEmpty() && !isLoaded()) {
            typeLoaded[type] = true;

            // Provide a placeholder message for the table
            LicenseGroupRow noDataRow = 
                LicenseGroupRow.createPlaceholder(!typeLoaded[type]);
            gTable.addRow(noDataRow);

            return true;
        }

        gTable.addRows(groupsByType[type]);
        typeLoaded[type] = false;

        return false;
    }

    
    public boolean fillServerGroups(SortableTable gTable, boolean force) {
        if (!serverGroupsLoaded && !force) {
            // Nothing new: just let the table redraw
            gTable.tableChanged(new TableModelEvent(gTable.getModel()));
            return serverGroups.isEmpty();
        }

        gTable.clearSelection();
        
        // If hadn't been called already, make sure table is fresh to start
        gTable.clearRows();        

        // Unlike fillGroups, the placeholder here depends only on hasData(). An empty list with
        // hasData() true gives an empty table.
        if (!isLoaded()) {
            serverGroupsLoaded = true;

            // Provide a placeholder message for the table
            ProductRow noDataRow = 
                ProductRow.createPlaceholder(!serverGroupsLoaded);
            gTable.addRow(noDataRow);

            return true;
        }

        gTable.addRows(serverGroups);
        serverGroupsLoaded = false;

        return false;
    }    
    

    public boolean fillServerStrings(SortableTable gTable, boolean force) {
        if (!serverStringsLoaded && !force) {
            // Nothing new: just let the table redraw
            gTable.tableChanged(new TableModelEvent(gTable.getModel()));
            return serverStrings.isEmpty();
        }

        gTable.clearSelection();
        
        // If hadn't been called already, make sure table is fresh to start
        gTable.clearRows();        

        if (!isLoaded()) {
            serverStringsLoaded = true;

            // Provide a placeholder message for the table
            NileFrRow noDataRow = 
                NileFrRow.createPlaceholder(!serverStringsLoaded);
            gTable.addRow(noDataRow);

            return true;
        }

        gTable.addRows(serverStrings);
        serverStringsLoaded = false;

        return false;
    }    

    
    public void resetRefresh() {
        refreshNeeded = true; 

        for (byte i = 0; i < GROUP_TYPES; i++) {
            typeLoaded[i] = true;
        }
        serverGroupsLoaded = true;
        serverStringsLoaded = true;        
    }

    /**
     * Register the reply handlers for the licensing document's requests.
     */
    public void setupViews() {
        short lSid = licenseService.getChannel();
        commService.getChannel();
        short sSid = serverService.getChannel();

        // Groups
        createMapping(lSid, (short) 100, "HandleGetLicenseGroups");

        // Strings
        createMapping(lSid, (short) 102, "HandleGetLicenseStrings");

        // Connection license info
        createMapping(sSid, (short) 202, "HandleGetConnectionLicenseInfo");
    }


    /**
     * Request the appropriate data according to the current selection
     */
    public void onActivate() {
		boolean oldMF_63Mode = plugin.isMfCompatible();
	    int sId = oldMF_63Mode ? 1 : 0;
	    
	    super.onActivate();
	    
	    // The bound 2 must stay equal to GROUP_TYPES.
	    for (int i = 0; i < 2; i++) {
	        groupsByType[i].clear();
	        typeLoaded[i] = true;
	    }

	    // Groups, one request per type; the type is passed along to tell the replies apart
	    for (byte i = 0; i < GROUP_TYPES; i++) {
	        onSubmitResult("Get_License_Groups",
	                       licenseService.requestLicenseGroups(this, i, sId, new Byte(i)),
	                       null);
	    }

	    // Strings
	    onSubmitResult("Get_License_Strings", 
	                   licenseService.requestLicenseStrings(this, sId), 
	                   null);

	    // Connection license info
	    if (plugin.isConnectionEnabled()) {
	        // These lists are cleared only when connection licensing is on; otherwise they keep
	        // their earlier contents.
	        serverGroups.clear();
	        serverGroupsLoaded = true;
	        serverStrings.clear();
	        serverStringsLoaded = true;
	        onSubmitResult("GetConnectionLicenseInfo", 
	                       serverService.requestConnectionLicenseInfo(this), null);
	    }

	    finishRefresh();
    }

    /**
     * Handle license groups
     */
    public void HandleGetLicenseGroups(ImaEvent gpReply) {
        Vector groups = new Vector();
        OperationResult rv = licenseService.Get_License_Groups_R(gpReply, groups);
        
        if (rv.isSuccess()) {
            onCollectionResult(groups, "Get_License_Groups", "HandleGetLicenseGroups");
            
            // The cookie is the Byte passed with the request, and it picks the list to fill. A
            // cookie that is not a Byte below GROUP_TYPES would throw here.
            byte type = ((Byte)gpReply.getPayload()).byteValue();
            Enumeration items = groups.elements();
            while(items.hasMoreElements()) {
                LicenseGroup data = (LicenseGroup)items.nextElement();
                // Groups 100093, 100113 and 100105 are not listed
                if (data.serialNumber != 100093L && 
                    data.serialNumber != 100113L &&
                    data.serialNumber != 100105L) {
                    groupsByType[type].addElement(new LicenseGroupRow(data));
                }
            }
            typeLoaded[type] = true;
        } else {
        	recordResult("Get_License_Groups", rv, 
        	               "HandleGetLicenseGroups");
        }

        finishRefresh();
    }
    
    /**
     * Handle strings
     */
    public void HandleGetLicenseStrings(ImaEvent gpReply) {
        Vector strings = new Vector();
        OperationResult rv = licenseService.Get_License_Strings_R(gpReply, strings);
        
        if (rv.isSuccess()) {
        	onCollectionResult(strings, "Get_License_Strings", "HandleGetLicenseGroups");
            
            Enumeration items = strings.elements();
            while(items.hasMoreElements()) {
                LicenseStringObject data = (LicenseStringObject)items.nextElement();
                // License strings go to pendingItems, unlike groups, which are kept per type.
                pendingItems.addElement(new LicenseStringRow(data));
            }
            refreshNeeded = true;
        } else {
        	recordResult("Get_License_Strings", rv, 
        	               "HandleGetLicenseGroups");
        }

        finishRefresh();
    }   
    
    /**
     * Handle GetConnectionLicenseInfo
     */
    public void HandleGetConnectionLicenseInfo(ImaEvent gpReply) {
        List licStrings = new ArrayList();
        List licGroups = new ArrayList();
        DoubleInteger cliSubType = null;
        OperationResult rv = serverService.parseConnectionLicenseInfo(gpReply, licGroups, licStrings);
        
        if (rv.isSuccess()) {
        	onCollectionResult(licStrings, "GetConnectionLicenseInfo", "HandleGetConnectionLicenseInfo");
            onCollectionResult(licGroups, "GetConnectionLicenseInfo", "HandleGetConnectionLicenseInfo");
            
            Iterator items = licStrings.iterator();
            while(items.hasNext()) {
                cliSubType = (DoubleInteger)items.next();
                // Zero counts are skipped, so no row is created for them here. The server counts
                // below may still create such rows.
                if (cliSubType.second == 0)
                    continue;
                NileFrRow nfr = getServerString(cliSubType.first);
                nfr.setConnectionCount(cliSubType.second);
            }
            items = licGroups.iterator();
            while(items.hasNext()) {
                cliSubType = (DoubleInteger)items.next();
                if (cliSubType.second == 0)
                    continue;
                ProductRow pr = getServerGroup(cliSubType.first);
                pr.setStatus(cliSubType.second);
            }            

            // Count the entries per edition and per server type
            NodeInfo[] cliInfo = ServerVersionRegistry.getServers();
            HexId nextLicense = null;
            // Editions and server types are sorted separately, so the pairing by entry is lost.
            // That is fine, since each is counted on its own.
            int serverTypes[] = new int[cliInfo.length]; 
            int licEditions[] = new int[cliInfo.length];
            for (int i=0; i<serverTypes.length; i++) {
                nextLicense = cliInfo[i].getNodeUID();
                serverTypes[i] = ServerVersionRegistry.getServerPatchLevelByHost(nextLicense);
                licEditions[i] = ServerVersionRegistry.getServerMajorLevelByHost(nextLicense);
            }
            Arrays.sort(serverTypes);
            Arrays.sort(licEditions);
            
            // Example: editions {2,0,5,2} sort to {0,2,2,5}. Edition 2 gets a server count of 2,
            // edition 5 gets 1, and 0 is skipped.
            int iStartSearch = 0, iEndSearch = 0, nInGroup= 0;
            // Runs of equal editions; edition 0 is skipped
            while (iStartSearch < licEditions.length) {
                // Always returns an index past iStartSearch, so the loop advances.
                iEndSearch = findInsertIndex(iStartSearch, licEditions);
                nInGroup= iEndSearch - iStartSearch;
                if (licEditions[iStartSearch] != 0) {
                    NileFrRow nfr = getServerString(licEditions[iStartSearch]);
                    nfr.setServerCount(nInGroup);
                }
                iStartSearch = iEndSearch;
            }

            // Runs of equal server types; types 0 and -1 are skipped
            iStartSearch = 0;
            while (iStartSearch < serverTypes.length) {
                iEndSearch = findInsertIndex(iStartSearch, serverTypes);
                nInGroup= iEndSearch - iStartSearch;
                if (serverTypes[iStartSearch] != 0 && serverTypes[iStartSearch] != -1) {
                    ProductRow pr = getServerGroup(serverTypes[iStartSearch]);
                    pr.setCount(nInGroup);
                }
                iStartSearch = iEndSearch;
            }
        } else {
       		recordResult("GetConnectionLicenseInfo", rv, 
       		               "HandleGetConnectionLicenseInfo");
        }

        finishRefresh();
    }    
    
    /**
     * Finds the row for an edition level, creating and appending it if absent. A new row sets the
     * flag so that fillServerStrings rebuilds the table.
     */
    private NileFrRow getServerString(int subType) {
        NileFrRow nfr = null;
        boolean found = false;       
        Enumeration items = serverStrings.elements();
        while (!found && items.hasMoreElements()) {
            nfr = (NileFrRow)items.nextElement();
            if (nfr.getFrLevel() == subType)
                found = true;
        }
        if (!found) {
            nfr = new NileFrRow(subType);
            serverStrings.add(nfr);
            serverStringsLoaded = true;
        }
        return nfr;
    }
    
    /**
     * Finds the row for a server type, creating and appending it if absent. A new row sets the
     * flag so that fillServerGroups rebuilds the table.
     */
    private ProductRow getServerGroup(int subType) {
        ProductRow pr = null;
        boolean found = false;       
        Enumeration items = serverGroups.elements();
        while (!found && items.hasMoreElements()) {
            pr = (ProductRow)items.nextElement();
            if (pr.getProductCode() == subType)
                found = true;
        }
        if (!found) {
            pr = new ProductRow(subType);
            serverGroups.add(pr);
            serverGroupsLoaded = true;
        }
        return pr;
    }
    
    // Index just past the run of values equal to values[i] in a sorted array
    static private int findInsertIndex(int i, int[] values) {
        // values must be sorted ascending. For {1,1,2,2,4} with i=0, the search for 2 may land on
        // index 2 or 3, and the loop steps back to 2, giving the run [0,2). With i=2, 3 is absent,
        // so the insertion point 4 is returned and kept.
        int valueAtIndex = values[i];
        int putAt = Arrays.binarySearch(values, valueAtIndex+1) ;
        // A miss returns -(insertion point)-1, and this recovers the insertion point.
        if (putAt < 0)
            putAt = -putAt-1;
        
        // On a hit, the search may land on any of several equal elements, so step back to the
        // first value above valueAtIndex. It stops at i+1 at the latest, since values[i] equals
        // valueAtIndex.
        while (values[putAt-1] > valueAtIndex)
            putAt--;
        
        return putAt;  
    }  

    /**
     *  Override toString() method
     */
    public String toString() {
		return "IMALicenseDoc";
    }

    // The unique license repository
    private static LicenseDoc instance = null;

    /**
     * Returns an instance of <code>IMALicenseDoc</code> object.
     *
     * @param context server context to be associated with newly instantiated
     *                LicenseDoc. (istance already instantiated ignores it)
     *
     * @return LicenseDoc an instance of LicenseDoc
     *
     * @see ResourceTreeNode
     */
    public static LicenseDoc getInstance(ResourceTreeNode context) {
        // The context is used only when the instance is first created. Later calls return the
        // existing instance whatever context is passed, until clearInstance() clears it.
        if (instance == null) {
            instance = new LicenseDoc(context);
        }
        return instance;
    }

    /**
     * The next getInstance call creates a fresh document with the context given then.
     */
    public static void clearInstance() {

        instance = null;
    }
}
