package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Ext.AdminMgrSAL.DataValueFactory;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConfigDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.Tools.IconLoader;
import com.pelvaro.ima.Ext.Framework.events.ViewListener;
import com.pelvaro.ima.Ext.Widgets.p.TableRow;
import com.pelvaro.ima.Ext.Widgets.p.h;
import com.pelvaro.ima.Ext.policy.Policy;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.GenericDocumentDialog;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.a.u;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Table row for one policy in the search results. Its columns are include, partial, name, priority
 * and description, in the order of columnNames.
 */
public class PolicyRow extends TableRow { 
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
		
	private Policy policy;
	private SearchPanel owner;
	private boolean partial;
	private Boolean include;
	//
	// CELLS
	//
	private h includeCell;
	private h nameCell;
	private Integer priority;
	private String description;
	
	//
	// ICONS
	//
	private static final ImageIcon enabledIcon	= 
		IconLoader.loadIcon(PolicyPlugin.getInstance(),	"Resources/toolbar_enable.gif",
			PolicyPlugin.getInstance().getBundleString("Policy_Enabled"));
	private static final ImageIcon partialIcon	= 
		IconLoader.loadIcon(PolicyPlugin.getInstance(), "Resources/partial.gif",
			PolicyPlugin.getInstance().getBundleString("Partial"));
	private static final Icon blankIcon  = new PolicyBlankIcon();
	
	public PolicyRow(Policy policy, SearchPanel owner) {
		//store the inner objects
		this.policy = policy;
		this.owner = owner;
		
		//store the data for this table row
		partial = policy.isPartialMatch();
		// Every row starts included. The constructor does not call updateCounts.
		include = new Boolean(true);

		//create cells		
		includeCell = new h(partial ? partialIcon : blankIcon);
		includeCell.setAlignment(SwingConstants.CENTER);
		nameCell = new h(enabledIcon, policy.getName());
		// Name, priority and description are read once here. Later changes to the policy do not
		// show in the row.
		priority = new Integer(policy.getPriority());
		description = policy.getDescription();
	}
	
	public Object getCellValue(int column) {
		switch (column) {
			case 0:	// include
				// A Boolean, matching the class that getCellClass reports for column 0.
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

	static Class booleanClass = null;
	static Class cellClass = null;
	static Class intClass = null;
	static Class stringClass = null;
	
	// return class for each column		
	public Class getCellClass(int column) {
		switch (column) {
			case 0: // include
				if (booleanClass == null) {
					booleanClass = loadClass("java.lang.Boolean");
				}
				return booleanClass;
				
			case 1: // partial
			case 2: // name
				if (cellClass == null) {
					cellClass = loadClass("com.pelvaro.ima.Ext.Widgets.p.h");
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

	public void setInclude(Boolean newInclude) {		
		// newInclude must not be null, because booleanValue is called on it. Only a real change
		// notifies the owner, so setting the same value twice does not recount.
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
		// Gives the policy name shown in the name cell.
		return nameCell.getCellText();
	}
	
	public boolean isPartial() {
		return partial;
	}
		
	public int getPriority() {
		return priority.intValue();
	}

	public Policy getPolicy() {
		return policy;
	}
	
	//
	// POLICY DOCUMENT ACTIONS
	//
	static Class viewClass	= null;
	public void openFilters() {
		PolicyPlugin plugin = PolicyPlugin.getInstance();
		// The view class is loaded on first use and cached in viewClass. The assignment inside the
		// expression fills the cache.
		GenericDocumentDialog doc = new GenericDocumentDialog(plugin.getPolicyList(), 
						viewClass != null ? viewClass : (viewClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.a.u")));
		plugin.addDocument(doc);		
		u panel = new u(policy);	
		doc.setPanel(panel);
		ConfigDialog config = new ConfigDialog(plugin, policy.getName()+" "+
													PolicyPlugin.getBundleString("Policy_Filters"), panel);
		config.setButtonMode(1);
		config.addViewListener(new ViewListener(doc, 16));
		config.setModal(true);
		config.setHelpId("jatShowFilters");
		doc.setConfigDialog(config);
		// Only this dialog registers its panel with viewBuilder. openPartialMatch does not.
		PolicyPlugin.viewBuilder.addPanel(panel);
		DialogService.getInstance().showDialog(config, null);
	}
	
	public void openPolicyInfo() {				
		// Describes the policy's document by its id and name. showView and bringToFront are set so
		// that it is shown in front.
		DataValue docId = DataValueFactory.newDataValue();
		docId.setDataType((short)64);
		docId.setEnabled(true);
		docId.setItemType((short)67);
		docId.setItemId(policy.getId());
		docId.setItemName(policy.getName());				
		docId.setViewType((short)402);
		docId.showView = true;
		docId.bringToFront = true;
		DialogService.getInstance().openDocument(docId, 2);
	}
	
	static Class tabClass	= null;
	public void openPartialMatch() {
		PolicyPlugin plugin = PolicyPlugin.getInstance();
		// The matches are fetched before the dialog is built and are handed to the panel.
		Vector matches = PolicyPlugin.policyView.getPartialMatches(policy);
		GenericDocumentDialog doc = new GenericDocumentDialog(plugin.getPolicyList(), 
						tabClass != null ? tabClass : (tabClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.b.t")));
		plugin.addDocument(doc);
		t panel = new t(matches); 
		doc.setPanel(panel);
		ConfigDialog config = new ConfigDialog(plugin, PolicyPlugin.getBundleString("Why_Partial_Match"), panel);
		config.setButtonMode(1);
		config.addViewListener(doc.getViewListener());
		config.setModal(true);
		config.setHelpId("jatSearchPartMatch");
		doc.setConfigDialog(config);
		DialogService.getInstance().showDialog(config, null);
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
		
	static ImageIcon getPartialIcon() {
		return partialIcon;
	}
	
} 
/* class PolicyRow */
