package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.AllowDenyListView;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Edits the included and excluded name lists held in policyData. When a ComponentItem is bound,
 * OK and Cancel pass the item list to other views instead of closing the document.
 */
public class PolicyPropertiesDocument extends PolicyEditor{	
	private ComponentItem  boundItem = null;
	
	public PolicyPropertiesDocument(ResourceTreeNode di, PolicyListDocument2 policies, UserSalProvider uSAL)
	{
		super(di, policies, uSAL);
		standalone = false;
		registerCallbacks();
		getUserModel().addDataListener(new ViewDataListener() {
			public void DataUpdated() {}
			public void onRefresh() {
				// The accounts' names are in: this ends the progress switched on when the details
				// arrived. The conversion ends only its own, unless it had nothing to convert.
				setServiceBusy(false);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						PolicyItemPropertyViewConfigureShadowers view = (PolicyItemPropertyViewConfigureShadowers) findView(policyViewClass == null ? (policyViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers")) : policyViewClass);
						if (view != null)
							view.setShadowers(getUserModel().getConfiguredUsers());
					}
				});
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Framework.tabs.BaseDocument#onActivate()
	 */
	public void onActivate() {
		// Progress is switched off here and switched on again in GetPolicyDetailsCompleted once
		// the details arrive.
		setServiceBusy(false);
		loadDetails();
	}
		
	public void DataUpdated() 
	{
		super.DataUpdated();
		
		// Action state is re-evaluated after every view update.
		ImaContext.getService().refresh();
	}

	protected void GetPolicyDetailsCompleted(OperationResult r)
	{
		if (r.value != OperationResult.IMA_RESULT_SUCCESS)
		{
			PolicyPlugin.sendMessage(ResultCodes.CODE_5, r.value, "Policy_Could_Not_Get_Properties");
			return;
		}

        // Included and excluded names go into one list with the same UserEntry kind, so only
        // bindItem tells them apart, by looking each name up in the excluded list.
        Vector items = new Vector();    
        
        Enumeration e = policyData.getEntries().elements();
		while (e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			UserEntry salGroup = new UserEntry(name, 1);
	        items.add(salGroup);			
		}

		e = policyData.getAliases().elements();
		while (e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			UserEntry salGroup = new UserEntry(name, 1);
	        items.add(salGroup);
	        
		}
		
        // now that we have our list add it to our document
        getUserModel().setConfiguredUsers(items);
        
		setServiceBusy(true);
		// The accounts are held by their DNs: their names are looked up, and the shadowing page
		// shows them once that is done.
		getUserModel().startDnConversion(true);
		// the rule views are activated with the details loaded
		markLoaded();
	}
	
	public void reload()
	{
		Vector items = getUserModel().getConfiguredUsers();
		
		// Each current item is inserted in sorted order unless an equal entry is already present,
		// so duplicates collapse into one. Every element must be a UserEntry or the cast throws
		// ClassCastException.
		SortedEntryList newItems = new SortedEntryList(this);
		
        // now merge the items with the previous list.
        Enumeration e = items.elements();
        while (e.hasMoreElements())
        {
        	UserEntry salUser = (UserEntry)e.nextElement();
        	if ( newItems.contains(salUser) == false )
        	{
        		newItems.insertSorted(salUser);
        	}
        }
        getUserModel().setConfiguredUsers(newItems);		
		
		super.reload();
		
		setServiceBusy(false);
	}
	
	// ----------------------------------------------------------------------
	/**
	 * This function sets the selected state of the input item to the input
	 * policy.
	 * 
	 * @param item
	 * @param entry
	 */
	protected void bindItem(RulePanel item, UserEntry entry)
	{
		String name = entry.getDomainKey();
		// Any name not in the excluded list starts selected, including names in neither list.
		if ( policyData.getAliases().contains(name) )
		{
			item.setSelected(false);
		}
		else
		{
			item.setSelected(true);
		}
	}
	
	protected void collectSelection()
	{
		// Without permission 112 this returns before the base class runs, and nothing is cleared
		// or submitted.
		if ( ImaContext.getSettings().isVisible(112) == false )
		{
			return;
		}

		super.collectSelection();

		Vector items = getUserModel().getConfiguredUsers();
		
		// clear the lists
		policyData.getEntries().clear();
		policyData.getAliases().clear();
		
		// now check to see which items were selected
		Enumeration e = items.elements();
		while ( e.hasMoreElements() )
		{
			Object item = e.nextElement();
			
			// The selected state comes from the panel for the item's display text, while the
			// stored name comes from getDomainKey.
			String displayName = AllowDenyListView.getTextOf(item);
			RulePanel p     = createPanel(displayName);  

			String name = ((UserEntry) item).getDomainKey();
			if ( p.isSelected() )
			{
				policyData.getEntries().add(name);
			}
			else 
			{
				policyData.getAliases().add(name);
			}
		}
		
		// Both lists are rebuilt from scratch first, so every item is submitted in exactly one of
		// them.
		syncPrinterConnections();
	}

	protected void SetPolicyDetailsCompleted(OperationResult r)
	{
		// On success the document closes only if closeAfterApply is set. On failure it stays open
		// and the error is reported.
		if (r.value == OperationResult.IMA_RESULT_SUCCESS)
		{
			if (closeAfterApply == true)
			{
				closeDocument();
			}
		}
		else
		{
			PolicyPlugin.sendMessage(ResultCodes.CODE_5, r.value, "Policy_Could_Not_Set_Properties");
		}
	}

	public void setBoundItem(ComponentItem dlg)
	{
		boundItem = dlg;
	}

	public ComponentItem getBoundItem()
	{
		return boundItem;
	}

	/**
	 * How a rule shows in a resultant policy: STATE_ACTIVE when it is enabled or disabled,
	 * STATE_DISABLED when its outcome is unknown, STATE_PENDING when it is not configured.
	 */
	public Short getDisplayState(int ruleAllowedId)
	{
		Short state = getStateByRule(ruleAllowedId);
		if (state.equals(TabItem.STATE_UNCHECKED) || state.equals(TabItem.STATE_PARTIAL))
			return TabItem.STATE_ACTIVE;
		if (state.equals(TabItem.STATE_DISABLED))
			return TabItem.STATE_DISABLED;
		return TabItem.STATE_PENDING;
	}

	/**
	 * Class objects are loaded by name on first use through loadClass2 and then reused.
	 */
	static Class gridViewClass;
	static Class policyViewClass;
	
	public void OnCancel() 
	{
		super.OnCancel();
		
		// With a bound dialog, Cancel closes it and restores this list from the shadowers selected
		// in the view. Without one, the whole document closes.
		ComponentItem dlg = getBoundItem();
		if ( dlg != null )
		{
			ImaContext.getService().closeDialog(dlg);
			setBoundItem(null);
			
			// The same shadower Vector goes to both this list and the grid view.
			Vector ouList = ((PolicyItemPropertyViewConfigureShadowers)findView(policyViewClass == null ? (policyViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers")) : policyViewClass)).getSelectedShadowers();
			getUserModel().setConfiguredUsers(ouList);

			((com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers)findView(gridViewClass == null ? (gridViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers")) : gridViewClass)).setShadowers(ouList);

		}
		else
		{
			closeDocument();
		}
	}
	
	public void OnOK()
	{
		// With a bound dialog, the grid view is marked changed, the dialog closes, and the
		// current items become the selected shadowers. Without one, the base OK runs.
		if ( this.getBoundItem() != null )
		{
			((com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers)findView(gridViewClass == null ? (gridViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers")) : gridViewClass)).setDirty(true);
			
			ComponentItem dlg = getBoundItem();
			ImaContext.getService().closeDialog(dlg);

			Vector ouList = getUserModel().getConfiguredUsers();
			((PolicyItemPropertyViewConfigureShadowers)findView(policyViewClass == null ? (policyViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers")) : policyViewClass)).setShadowers(ouList);

			setBoundItem(null);
		}
		else
		{
			super.OnOK();
		}
	}

	
	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked Error, so callers need no checked
	 * exception handling.
	 */
	static Class loadClass2(String name) 
	{
			try
			{
				return Class.forName(name);
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
}
