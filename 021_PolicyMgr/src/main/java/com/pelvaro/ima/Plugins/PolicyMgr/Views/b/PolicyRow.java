/*
 * Models one row of the policy search results table, built from a PolicyBaseDetails and the
 * SearchPanel that keeps the counts. The constructor reads the policy's name, priority,
 * description and inherited flag once and stores them in cells and fields. getValue and
 * getColumnClass agree column by column: a Boolean include flag, two TextCells, an Integer
 * priority and a String description. setInclude reports real changes back to the owner, and the
 * open methods build dialogs or select documents through the ImaContext service.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.FilterTable;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.PartialMatchPanel;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.GenericDocumentDialog;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.FilterListPanel;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class PolicyRow extends ReflectiveTableModel { 
	/**
	 * REF: Retrieve columnNames from bundle table, and assign them to the column
	 *      names used by the policy search table
	 */
	private static final String[] columnNames = { 
			PolicyPlugin.getInstance().getBundleString("Include"),
			PolicyPlugin.getInstance().getBundleString("Partial"),
			PolicyPlugin.getInstance().getBundleString("Name"),
			PolicyPlugin.getInstance().getBundleString("Priority"),
			PolicyPlugin.getInstance().getBundleString("Description"),
	};
		
	/**
	 * Kept for getPolicy and the open actions; the display fields below are filled from it only in
	 * the constructor.
	 */
	private PolicyBaseDetails policy;
	private SearchPanel owner;
	private boolean partial;
	/**
	 * Starts as true and changes only through setInclude, which tells the owner to recount when
	 * the value flips.
	 */
	private Boolean include;
	//
	// CELLS
	//
	private TextCell includeCell;
	private TextCell nameCell;
	private Integer priority;
	private String description;
	
	//
	// ICONS
	//
	private static final ImageIcon enabledIcon	= 
		ResourceUtils.loadIcon(PolicyPlugin.getInstance(),	"Resources/toolbar_enable.gif",
			PolicyPlugin.getInstance().getBundleString("Policy_Enabled"));
	private static final ImageIcon partialIcon	= 
		ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/partial.gif",
			PolicyPlugin.getInstance().getBundleString("Partial"));
	private static final Icon blankIcon  = new PolicyBlankIcon();
	
	public PolicyRow(PolicyBaseDetails policy, SearchPanel owner) {
		//store the inner objects
		this.policy = policy;
		this.owner = owner;
		
		//store the data for this table row
		partial = policy.isInherited();
		// Every row starts included; no updateCounts call happens here because setInclude is not
		// used.
		include = new Boolean(true);

		//create cells		
		includeCell = new TextCell(partial ? partialIcon : blankIcon);
		includeCell.setWidth(SwingConstants.CENTER);
		nameCell = new TextCell(enabledIcon, policy.getName());
		priority = new Integer(policy.getPriority());
		description = policy.getDescription();
	}
	
	/**
	 * Column indexes follow columnNames: 0 Include, 1 Partial, 2 Name, 3 Priority, 4 Description;
	 * any other index yields null.
	 */
	public Object getValue(int column) {
		switch (column) {
			case 0:	// include
				// A Boolean, matching the class that getColumnClass reports for column 0.
				return include; 
			case 1: // partial
				return includeCell;
			case 2:	// name
				return nameCell;
			case 3: // priority
				return priority;
			case 4: // description
				return description;
			default: // null
				return null;
		}
	}

	/**
	 * Each class is loaded on its first request and then cached in these statics, shared by all
	 * rows.
	 */
	static Class booleanClass = null;
	static Class cellClass = null;
	static Class intClass = null;
	static Class stringClass = null;
	
	// return class for each column		
	public Class getColumnClass(int column) {
		// Column 4 and any out-of-range index report String; for column 7 the class is String
		// while getValue returns null.
		switch (column) {
			case 0: // include
				if (booleanClass == null) {
					booleanClass = loadClass("java.lang.Boolean");
				}
				return booleanClass;
				
			case 1: // partial
			case 2: // name
				if (cellClass == null) {
					cellClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TextCell");
				}
				return cellClass;
			case 3: // priority
				if (intClass == null) {
					intClass = loadClass("java.lang.Integer");
				}
				return intClass;
			default:
				if (stringClass == null) {
					stringClass = loadClass("java.lang.String");
				}
				return stringClass;
		}
	}
	
	public static String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Compares old and new values before notifying the owner, so setting true over true skips
	 * updateCounts. newInclude must be non-null, since booleanValue is called on it after the
	 * assignment.
	 */
	public void setInclude(Boolean newInclude) {		
		boolean oldInclude = include.booleanValue();
		include = newInclude; 
		if (oldInclude != include.booleanValue()) {
			owner.updateCounts();
		}
	}	
	public boolean isInclude() {
		return include.booleanValue();
	}
	
	public String toString() {
		return nameCell.getText();
	}
	
	public boolean isPartial() {
		return partial;
	}
		
	public int getPriority() {
		return priority.intValue();
	}

	public PolicyBaseDetails getPolicy() {
		return policy;
	}
	
	//
	// POLICY DOCUMENT ACTIONS
	//
	static Class viewClass	= null;
	/**
	 * Builds a filters dialog for this policy: the FilterListPanel is the dialog's view and the
	 * content of the ComponentItem shown by the service, and it is also registered with
	 * viewBuilder before showDialog. The view class is loaded once and cached in viewClass.
	 */
	public void openFilters() {
		PolicyPlugin plugin = PolicyPlugin.getInstance();
		GenericDocumentDialog doc = new GenericDocumentDialog(plugin.getPolicyList(), 
						viewClass != null ? viewClass : (viewClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.FilterListPanel")));
		FilterListPanel panel = new FilterListPanel(policy);	
		doc.addView(panel);
		ComponentItem config = new ComponentItem(plugin, policy.getName()+" "+
													PolicyPlugin.getBundleString("Policy_Filters"), panel);
		config.setStatus(1);
		config.setValidator(new ActionHandler(doc, 16));
		config.markDirty(true);
		config.setKey("jatShowFilters");
		doc.setDialog(config);
		PolicyPlugin.viewBuilder.addFilters(panel);
		ImaContext.getService().showDialog(config, null);
	}
	
	/**
	 * Opens no dialog; it builds a selection node carrying the policy object and name and asks the
	 * ImaContext service to select it.
	 */
	public void openPolicyInfo() {				
		ResourceTreeNode docId = AdminMgr.newSelectionObject();
		docId.setFlags((short)64);
		docId.setTypeValue(policy.getPolicyObject());
		docId.setName(policy.getName());				
		docId.setType((short)402);
		ImaContext.getService().selectAt(docId, 2);
	}
	
	static Class tabClass	= null;
	public void openPartialMatch() {
		PolicyPlugin plugin = PolicyPlugin.getInstance();
		// Asks the shared search panel which criteria this policy did not match; the Vector goes
		// straight into the PartialMatchPanel.
		Vector matches = PolicyPlugin.searchPanel.getMissingCriteria(policy);
		GenericDocumentDialog doc = new GenericDocumentDialog(plugin.getPolicyList(), 
						tabClass != null ? tabClass : (tabClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.PartialMatchPanel")));
		PartialMatchPanel panel = new PartialMatchPanel(matches); 
		doc.addView(panel);
		ComponentItem config = new ComponentItem(plugin, PolicyPlugin.getBundleString("Why_Partial_Match"), panel);
		config.setStatus(1);
		// The panel is read-only: its dialog has a close (Cancel) button only.
		doc.setActionHandler(new ActionHandler(doc, 4));
		// The item's validator is the same handler the dialog holds, whereas openFilters gives the
		// item its own ActionHandler.
		config.setValidator(doc.getActionHandler());
		config.markDirty(true);
		config.setKey("jatSearchPartMatch");
		doc.setDialog(config);
		ImaContext.getService().showDialog(config, null);
	}
	
	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no
	 * checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
		
	/**
	 * Package-private accessor that PolicyBlankIcon uses to size itself.
	 */
	static ImageIcon getPartialIcon() {
		return partialIcon;
	}
	
} 
/* class PolicyRow */
