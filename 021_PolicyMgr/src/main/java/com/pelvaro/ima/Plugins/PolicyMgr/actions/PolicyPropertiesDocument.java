package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConfigDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.UserSAL.SalEntry;
import com.pelvaro.ima.Ext.UserSAL.SalUser;
import com.pelvaro.ima.Ext.UserSAL.UserManagementSAL;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Edits the included and excluded name lists held in policyDetails. When a ConfigDialog is bound,
 * OK and Cancel pass the item list to other views instead of closing the document.
 */
public class PolicyPropertiesDocument extends PolicyListDocument 
{	
	private ConfigDialog  boundItem = null;
	
	public PolicyPropertiesDocument(DataValue di, PolicyListDocument2 policies, UserManagementSAL uSAL)
	{
		super(di, policies, uSAL);
		standalone = false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Framework.document.ViewContainer#refresh()
	 */
	public void refresh() {
		// Progress is switched off here and switched on again in GetPolicyDetailsCompleted once
		// the details arrive.
		showProgress(false);
		requestPolicyDetails();
	}
		
	public void updateView() 
	{
		super.updateView();
		
		// Action state is re-evaluated after every view update.
		DialogService.getInstance().updateActions();
	}

	protected void GetPolicyDetailsCompleted(Result r)
	{
        // Included and excluded names go into one list with the same SalEntry kind, so only
        // bindItem tells them apart, by looking each name up in the excluded list.
        Vector items = new Vector();    
        
        Enumeration e = policyDetails.getIncludedNames().elements();
		while (e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			SalEntry salGroup = new SalEntry(name, 1);
	        items.add(salGroup);			
		}

		e = policyDetails.getExcludedNames().elements();
		while (e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			SalEntry salGroup = new SalEntry(name, 1);
	        items.add(salGroup);
	        
		}
		
        // now that we have our list add it to our document
        getItemList().setItems(items);
        
		showProgress(true);
		// Selection is enabled only after the list has been filled.
		getItemList().setSelectable(true);
	}
	
	public void reload()
	{
		Vector items = getItemList().getItems();
		
		// Each current item is inserted in sorted order unless an equal entry is already present,
		// so duplicates collapse into one. Every element must be a SalUser or the cast throws
		// ClassCastException.
		SortedEntryList newItems = new SortedEntryList(this);
		
        // now merge the items with the previous list.
        Enumeration e = items.elements();
        while (e.hasMoreElements())
        {
        	SalUser salUser = (SalUser)e.nextElement();
        	if ( newItems.contains(salUser) == false )
        	{
        		newItems.insertSorted(salUser);
        	}
        }
        getItemList().setItems(newItems);		
		
		super.reload();
		
		showProgress(false);
	}
	
	// ----------------------------------------------------------------------
	/**
	 * This function sets the selected state of the input item to the input
	 * policy.
	 * 
	 * @param item
	 * @param entry
	 */
	protected void bindItem(RulePanel item, SalUser entry)
	{
		String name = entry.getName();
		// Any name not in the excluded list starts selected, including names in neither list.
		if ( policyDetails.getExcludedNames().contains(name) )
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
		if ( DialogService.getPermissions().isAllowed(112) == false )
		{
			return;
		}

		super.collectSelection();

		Vector items = getItemList().getItems();
		
		// clear the lists
		policyDetails.getIncludedNames().clear();
		policyDetails.getExcludedNames().clear();
		
		// now check to see which items were selected
		Enumeration e = items.elements();
		while ( e.hasMoreElements() )
		{
			Object item = e.nextElement();
			
			// The selected state comes from the panel for the item's display text, while the
			// stored name comes from getItemName.
			String displayName = PolicyListDocument.toDisplayText(item);
			RulePanel p     = createPanel(displayName);  

			String name = PolicyListDocument.getItemName(item);
			if ( p.isSelected() )
			{
				policyDetails.getIncludedNames().add(name);
			}
			else 
			{
				policyDetails.getExcludedNames().add(name);
			}
		}
		
		// Both lists are rebuilt from scratch first, so every item is submitted in exactly one of
		// them.
		submitPolicyDetails();
	}

	protected void SetPolicyDetailsCompleted(Result r)
	{
		// On success the document closes only if closeAfterApply is set. On failure it stays open
		// and the error is reported.
		if (r.code == Result.IMA_RESULT_SUCCESS)
		{
			if (closeAfterApply == true)
			{
				closeDocument();
			}
		}
		else
		{
			PolicyPlugin.sendMessage(ResultCodes.SET_PROPERTIES_FAILED, r.code, "Policy_Could_Not_Set_Properties");
		}
	}

	public void setBoundItem(ConfigDialog dlg)
	{
		boundItem = dlg;
	}

	public ConfigDialog getBoundItem()
	{
		return boundItem;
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
		ConfigDialog dlg = getBoundItem();
		if ( dlg != null )
		{
			DialogService.getInstance().closeDialog(dlg);
			setBoundItem(null);
			
			// The same shadower Vector goes to both this list and the grid view.
			Vector ouList = ((PolicyItemPropertyViewConfigureShadowers)getView(policyViewClass == null ? (policyViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers")) : policyViewClass)).getSelectedShadowers();
			getItemList().setItems(ouList);

			((com.pelvaro.ima.Plugins.PolicyMgr.Views.g)getView(gridViewClass == null ? (gridViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.g")) : gridViewClass)).setShadowers(ouList);

		}
		else
		{
			closeDocument();
		}
	}
	
	public void OnOK()
	{
		// With a bound dialog, the grid view is marked committed, the dialog closes, and the
		// current items become the selected shadowers. Without one, the base OK runs.
		if ( this.getBoundItem() != null )
		{
			((com.pelvaro.ima.Plugins.PolicyMgr.Views.g)getView(gridViewClass == null ? (gridViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.g")) : gridViewClass)).setCommitted(true);
			
			ConfigDialog dlg = getBoundItem();
			DialogService.getInstance().closeDialog(dlg);

			Vector ouList = getItemList().getItems();
			((PolicyItemPropertyViewConfigureShadowers)getView(policyViewClass == null ? (policyViewClass = loadClass2("com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewConfigureShadowers")) : policyViewClass)).setSelectedShadowers(ouList);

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
