package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.LicenseSAL.ServerLicenseUsage;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.LicenseMgr.model.WizardGroupRow;

import java.text.Collator;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;

/**
 * Model for the LicenseAssign panel
 */
public class LicenseAssignModel extends WizardDocument {
	//
	// membership data
	//

	// assignment mode: used to alternate between groups and servers
	private byte assignmentMode = -1;
	// list of all groups
	private Vector groupList;
	// list of all MS servers
	private Vector serverList;
	
	/** The license against which all actions will be performed */
	private WizardGroupRow selectedLicense;
	/** ID of the above */
	private long  selectedLicenseId;
	/** Selected index in the groupList or a serverList */
	private int selectedIndex = -1;
	/** Flag indicating if we need to refresh the table */
	private boolean needsRefresh = true;
	/** Sorted array of server names returned by the browser */
	private String [] serverNames;
	/** Map containing the list of servers to which the license is assigned */
	private HashMap assignedServers = new HashMap();
	/** Server list model */
	private DefaultListModel listModel = new DefaultListModel();
	/** The selected rows in the server list */
	private int [] selectedRows = null;
	
	/** Parent dialog reference */
	private WizardPanel dialogParent;
	/** The number of instances of the current license to assign */
	private int quantity = -1;

	public LicenseAssignModel(LicenseInfo licInfo, Vector inServerList, Vector inGroupList) {
		// pass in a null class
		super(null);
		serverList = inServerList;
		groupList  = inGroupList;
		if (licInfo != null) {
			// The row with the matching license ID is selected, which also requests the servers it
			// is already assigned to.
			setAssignmentMode(licInfo.getType());
			selectedLicenseId = licInfo.getExpiry();
			Vector vec = getCurrentItems();
			for (int currentRow = 0; currentRow < vec.size(); currentRow++) {
                WizardGroupRow row = (WizardGroupRow) vec.elementAt(currentRow);
                if (row.getKey() == selectedLicenseId) {
                    setSelectedLicense(row, currentRow);
                    break;
                }
            }
		} else {
			// 0 = group assignment, 1 = server assignment
			if (serverList.isEmpty())
				setAssignmentMode((byte) 0);
			else if (groupList.isEmpty())
				setAssignmentMode((byte) 1);
		}
	}
	
	/** 
	 *  Assigns the selected license.
	 */
	public void assign()
	{
		performAssign();
	}
	
	/**
	 * Function to register all the remote methods
	 */
	protected void setupViews() {
		this.createMapping(((ServiceAccessLayer) LicenseStrings.getLicenseService()).getChannel(),
				(short) 44, "handleAssignLicenses");
		this.createMapping(((ServiceAccessLayer) LicenseStrings.getLicenseService()).getChannel(),
				(short) 126, "handleGetServersGroupAssignedTo");
		this.createMapping(((ServiceAccessLayer) LicenseStrings.getCommService()).getChannel(),
				(short) 39, "handleEnumerateNames");
	}
	
	/**
	 * Virtual Function to register Listener with proxy
	 */
	protected void onActivate() {
		LicenseStrings.getCommService().requestIcaBrowserEnumServers(this, -1,-1);
	}
	

	/**
	 * 
	 * @return True if the group list has groups
	 */
	public boolean hasGroups() { 
		return !groupList.isEmpty(); 
	}
	
	/**
	 * 
	 * @return True if the server list has servers
	 */
	public boolean hasServers() {
		return !serverList.isEmpty();
	}
	
    /**
     * Get the assignment mode
     */
    public byte getAssignmentMode() { 
		return assignmentMode; 
	}

	/**
	 * Assignment mode is to assign to a group or to a server.
	 */
	public void setAssignmentMode(byte newMode) {
		assignmentMode = newMode;
		needsRefresh = true;
	}
	
	/**
	 * Fill or refresh the supplied table based on the current
	 * assignment mode.
     * @return True if there are no items to show
	 */
	public boolean fillTable(SortableTable tab, boolean forceRefresh) {
		Vector list = getCurrentItems();
		// When nothing has changed the rows are kept and the table is only told to redraw.
		if ( !needsRefresh && !forceRefresh ) {
			// Just make sure the table takes a hint of the current
			// status of the data
			((JTable)tab).tableChanged(new TableModelEvent(((JTable)tab).getModel()));
			return list.isEmpty();		
		}
		tab.clearRows();		
		
		if (list.isEmpty()) {
			// If there is nothing to show 
			// put in a local, placeholder 
			// item
			WizardGroupRow temp = WizardGroupRow.createPlaceholder(true);
			tab.addRow(temp);
		} else {
			tab.addRows(list);
		}
		return list.isEmpty();
	}
	
	/**
	 * Returns the current list of items.
	 */
	public Vector getCurrentItems() {
		// Any mode other than 0 or 1 gives a new empty Vector, not null.
		if (assignmentMode == 0)
			return groupList;
		else if (assignmentMode == 1)
			return serverList;
		else
			return new Vector();
	}

	/**
	 * 
	 * @return 64 bit ID of the current selected license
	 */
	public long getSelectedLicenseId() {
		return selectedLicenseId;
	}
	
    /**
     * Setter for the selected license.
     */
    public void setSelectedLicense(WizardGroupRow license, int index) {
		if ( selectedLicense != license ) {
			selectedLicense        = license;
			// The quantity is reset only when a different license is chosen, because it is bounded
			// by that license's available count.
			quantity = -1;
			
			if (selectedLicense != null) {
				// Request the servers the license is already assigned to
				LicenseStrings.getLicenseService().requestServersGroupAssignedTo(this, license.getKey());				
			}

	        // Clear the assigned servers (a new request is pending)
			assignedServers.clear();
			listModel.clear();
		}
        // The index and ID are updated even when the same license is chosen again, and -1 marks no
        // license, which performAssign refuses.
        selectedIndex   =  index;
    	selectedLicenseId = (selectedLicense == null ) ?  -1 : selectedLicense.getKey();
    }

	/**
	 * 
	 * @return The currently selected license.
	 */
	public WizardGroupRow getSelectedLicense () {
		return selectedLicense;
    }

    
	/**
	 * 
	 * @return The index of the selected license taking into account both servers and groups
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
		
	/**
	 * 
	 * @return The server list for the browser
	 */
	public ListModel getListModel() {
		return listModel;
	}
	
	
		
	/**
	 * 
	 * @return The selected rows in the server list
	 */
	public int[] getSelectedRows() 
	{
		return selectedRows;
	}

	/**
	 * Set the selected rows in the server list.
	 */
	public void setSelectedRows(int[] selectedRows) 
	{
		this.selectedRows = selectedRows;
	}
	
    /**
     * Get the selection label: the selected host name, "Multiple Servers"
     * if more than one server is selected, or "Not Applicable".
     */
    public String getSelectionLabel() 
	{
    	// A missing or empty selection returns a label, not null.
    	if (selectedRows == null || selectedRows.length == 0) 
    	{
    		// Not applicable
    		return  LicenseStrings.getHost().getResourceString("IDS_NOTAPPLICABLE");
    	}
    	else 
    	{
    		if (selectedRows.length > 1) {
    			return LicenseStrings.getHost().getResourceString("IDS_MULTIPLE_SERVERS");
    		}   
    	}
    	// it must be one and only one server selected
    	return (String) listModel.getElementAt(selectedRows[0]);
	}
	
	//********************************************************************************************************************************
    //	Remote method handlers section
	
	
	public void handleEnumerateNames(ImaEvent r) {
		Vector  serverNameList = new Vector();
		String   fname;
		Collator coll = ImaContext.getCollator();
		OperationResult res = LicenseStrings.getCommService().IcaBrowserEnumServers_R(r, serverNameList);
		serverNames = null;
		int currentName = -1;
		if (res.isSuccess()) {
			int lastCount = 0;
			// Sort the names with a binary insertion sort
			serverNames = new String[serverNameList.size()];
			Enumeration listEnum = serverNameList.elements();
            while (listEnum.hasMoreElements()) {
                // Names are upper-cased so they match the assignedServers keys, which are
                // upper-cased the same way.
                fname = (((String)listEnum.nextElement()).toUpperCase());
                // The lower bound starts at -1 and the upper bound at the filled length, so the
                // search stays inside the part of serverNames already sorted.
                int lb = -1;
                int ub = lastCount;
                int cv;
                // Equal names move lb to the match and ub just past it, so a duplicate is placed
                // after the existing entry and the loop still ends.
                while (ub > lb+1) {
                    currentName = (lb+ub)/2;
                    cv = coll.compare(fname, serverNames[currentName]);
                    if (cv < 0) {
                        ub = currentName;
                    } else if (cv > 0) {
                        lb = currentName;
                    } else {
                        lb = currentName;
                        ub = currentName + 1;
                    }
                }
                // ub is where the name goes. Example: with [A, C] filled, B sets lb to 0 and then
                // ub to 1, so C shifts to index 2 and B takes index 1.
                currentName = ub;
                if (lastCount-currentName > 0) {
                    System.arraycopy(serverNames, currentName, serverNames, 
                            currentName+1, lastCount-currentName);
                }
                serverNames[currentName] = fname;
                ++lastCount;
            }
            
            // Rebuild the list once a license is selected
            if (selectedLicense != null) {
            	// The list needs both the browser names and the assignments for a license, and
            	// both handlers call rebuildServerList, so whichever response arrives last fills
            	// the list.
            	rebuildServerList();
            }       		
		}		
	}
	
	/**
	 * This name is bound by string in registerRemoteMethods, so renaming it stops responses from
	 * reaching it.
	 */
	public void handleGetServersGroupAssignedTo(ImaEvent r) {
		AbstractList serverList = new ArrayList();
		OperationResult res = LicenseStrings.getLicenseService().Get_Servers_Group_Assigned_To_R(r, serverList);
		// The map is cleared even when the call fails, so assignments from an earlier license are
		// never kept.
		assignedServers.clear();
		if (res.isSuccess()) {
			Iterator listEnum = serverList.iterator();
			ServerLicenseUsage temp;
			// Populate the assigned server map
            while (listEnum.hasNext()) {
                temp = ((ServerLicenseUsage)listEnum.next());
                // Keys are stored upper-cased so that containsKey in rebuildServerList matches the
                // upper-cased browser names.
                temp.serverName = temp.serverName.toUpperCase();
                assignedServers.put(temp.serverName, temp);
            }
            
            // Try to rebuild the list
            rebuildServerList();
		}		
	}
	
	//	 Rebuild the server List
	private void rebuildServerList() {
		listModel.clear();
		// Until the browser names arrive the list stays empty, even when assignments are known.
		if (serverNames != null) {
			String name;
			// Now add all the servers that are still in the pool
			if (assignedServers.isEmpty()) {
				// No assigned servers, add all of them
				for (int i = 0; i < serverNames.length; i++) {
                    listModel.addElement(serverNames[i]);
                }				
			} else {
                for (int i = 0; i < serverNames.length; i++) {
                    name = serverNames[i];
                    if (!assignedServers.containsKey(name)) {
                        listModel.addElement(name);
                    }
                }
            }				
		}		
	}
	
	/**
	 * Function to set the container on the panel
	 * @param ln
	 */
	public void setNavigator(WizardPanel ln) {
		dialogParent = ln;
		super.setNavigator(ln);		
	}			
	
	
	/**
	 * 
	 * @return The number of instances from the selected license to assign to the current selected
	 * targets (servers or groups).
	 */
	public int getQuantity() {
		return quantity;	
	}
	
	public void setQuantity(int q) {
		quantity = q;
	}
	
	
    /**
     * Get the maximum quantity.
     */
    public int getMaxQuantity() {
		// If this is group assignment then always return 1
		if (assignmentMode == 0)
			return 1;
		else
			return (selectedLicense == null ) ? 1 : selectedLicense.getAvailableCount();
	}
	
	/**
	 * Performs the assignment of the currently selected Licenses
	 * (can be one or many) to the group selected (or one of the servers).
	 * Note: this function can only work if the current license assignment
	 * panel is open in a dialog
	 *
	 */	
	protected void performAssign() {
		String serverName = getSelectionLabel();
		
		// Check to see if we will assign any more then is already assigned.
		ServerLicenseUsage assign = (ServerLicenseUsage)assignedServers.get(serverName);
		int numRemApplied = (assign == null) ? 0 : assign.assigned;
		// The initial quantity of -1 always fails this check, so a quantity from 1 to
		// getMaxQuantity must be set before assigning.
		if(quantity < 1 || quantity > getMaxQuantity() )
		{
			String maxText = 
				ResourceUtils.formatMessage(LicenseStrings.getHost().getResourceString("ERROR_857"), 
						new Object[] { new Integer(getMaxQuantity()) });
			ImaContext.getService().setIntPropertyOn(dialogParent, maxText, 857);
			
			dialogParent.requestDefaultFocus();
			return;
		}
		if (serverName == null || selectedLicenseId == -1) {
			// Something is very wrong, either no server/group is selected or no license
			LicenseStrings.getHost().showErrorCode(dialogParent, 702);
			return;				
		}
		
		dialogParent.setButtonEnabled(15, false);
		
		if ( numRemApplied > 0 ) {
			// In group mode a license that already has an assignment is refused rather than added
			// to.
			if ( assignmentMode == 0 ) {
				LicenseStrings.getHost().showErrorCode(dialogParent, 858);
				dialogParent.setButtonEnabled(15, true);
				return;
			} else {
				String[] answers;
				int value;
				
				String msg = LicenseStrings.getHost().getFormattedString("NEW_ASSIGNMENT_QUESTION", numRemApplied, quantity, 
						numRemApplied+quantity);
				String assign1 = LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_WIZARD");
				String sBtn0 = LicensePlugin.formatNumber((long) (numRemApplied+quantity));
				String sBtn1 = LicensePlugin.formatNumber((long) quantity);
				String sBtn2 = LicenseStrings.getHost().getResourceString("CANCEL_BUTTON");
				answers = new String[]{sBtn0, sBtn1, sBtn2};
				
				// 1 = yes/no/cancel option, 3 = question message
				value = ImaContext.getService().showTypedDialogIn(dialogParent , msg, assign1,
						1, 3, null, 
						answers, answers[0]);
				/* The result is the index of the chosen option
				 * in the answers array.
				 */
				if (value == 0 ) {
					// Assign the combined quantity
					quantity += numRemApplied;
				} else if (value != 1) {
					dialogParent.setButtonEnabled(15, true);
					return;
				}
			}				
		}		
		// The result arrives later in handleAssignLicenses; only a call that fails at once is
		// handled here.
		OperationResult res = LicenseStrings.getLicenseService().Assign_Licenses_S(
				this, selectedLicenseId, getSelectionLabel(), quantity);
		if (res.isFailure())
		{
			LicenseStrings.getHost().showErrorCode(dialogParent, 853, res.value);
			close();
		}

	}
	
	/**
	 * This name is bound by string in registerRemoteMethods, so renaming it stops responses from
	 * reaching it.
	 */
	public void handleAssignLicenses(ImaEvent r) {
		OperationResult res = LicenseStrings.getLicenseService().Assign_Licenses_R(r);		
		if (res.isSuccess()) {
			LicenseStrings.getHost().notifyInfo(dialogParent, LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_SUCCESS"));
			close();
		} else {
			// Only this error code re-enables the dialog controls so the user can try again; every
			// other failure closes the dialog.
			if ( res.value == -2146828266 )  {
				LicenseStrings.getHost().showErrorCode(dialogParent, 856);
				dialogParent.setButtonEnabled(15, true);
			}
			else {
				LicenseStrings.getHost().showErrorCode(dialogParent, 853, res.value);
				close();
			}
		}		
	}

}
