package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertySheet;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConfigDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.document.CompletionHandler;
import com.pelvaro.ima.Ext.UserSAL.SalEntry;
import com.pelvaro.ima.Ext.UserSAL.SalUser;
import com.pelvaro.ima.Ext.UserSAL.UserManagementSAL;
import com.pelvaro.ima.Ext.policy.Policy;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Edits the included and excluded users of basePolicy, submitted through submitBasePolicyDetails.
 */
public class PolicyUsersDocument extends PolicyListDocument 
{
	public PolicyUsersDocument(DataValue arg0, PolicyListDocument2 policies, UserManagementSAL uSAL)
	{
		super(arg0, policies, uSAL);
		// Only this constructor clears standalone. The Policy constructor keeps the base class
		// value.
		standalone = false;
	}
	
	public PolicyUsersDocument(Policy policy, UserManagementSAL uSAL) 
	{
		super(policy, uSAL);
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Framework.document.ViewContainer#refresh()
	 */
	public void refresh() {
		// Progress is switched off only in SetBasePolicyDetailsCompleted.
		showProgress(true);

		// Included and excluded users share one list, and bindItem separates them through the
		// excluded list.
		Vector items = new Vector();    
		
		// first add the users
		Enumeration e = basePolicy.getIncludedUsers().elements();
		while (e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			SalEntry salUser = new SalEntry(name, 1);
	        items.add(salUser);			
		}
		
        e = basePolicy.getExcludedUsers().elements();
		while (e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			SalEntry salUser = new SalEntry(name, 1);
	        items.add(salUser);
	        
		}
	
        // now that we have our list add it to our document
        getItemList().setItems(items);
        
		getItemList().setSelectable(true);
	}
	
	// ----------------------------------------------------------------------
	private CompletionHandler pendingCallback;
	
	/**
	 * This function sets the completion handler to call back when the policy
	 * details have been received.
	 * 
	 * @param callback
	 *                The completion handler.
	 */
	public void setCompletionHandler(CompletionHandler callback)
	{
		// The handler is stored before the request goes out, so the completion always finds it.
		pendingCallback = callback;
		
		super.requestPolicyDetails();
	}	
	
	/**
	 * The result is ignored. The handler runs whether or not the request succeeded, and
	 * pendingCallback must not be null.
	 */
	protected void GetPolicyDetailsCompleted(Result r)
	{
		// call back the handler to process result
		pendingCallback.onComplete();
	}
	
	public void reload()
	{
		Vector items = getItemList().getItems();
		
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
		// Users not in the excluded list start selected.
		if ( basePolicy.getExcludedUsers().contains(name) )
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
		Vector items = getItemList().getItems();
		
		// clear the lists
		basePolicy.getIncludedUsers().clear();
		basePolicy.getExcludedUsers().clear();
		
		// now check to see which items were selected
		Enumeration e = items.elements();
		while ( e.hasMoreElements() )
		{
			Object item = e.nextElement();
			
			String displayName = PolicyListDocument.toDisplayText(item);
			RulePanel p     = createPanel(displayName);  

			String name = PolicyListDocument.getItemName(item);
			if ( p.isSelected() )
			{
				basePolicy.getIncludedUsers().add(name);
			}
			else 
			{
				basePolicy.getExcludedUsers().add(name);
			}
		}
		
		// Every item is now in exactly one list. Completion closes the document.
		submitBasePolicyDetails();
	}

	protected void SetBasePolicyDetailsCompleted(Result r)
	{
		showProgress(false);
		
		// The document closes whatever the result, and a failure is only reported.
		if (r.code != Result.IMA_RESULT_SUCCESS)
		{
			PolicyPlugin.sendMessage(ResultCodes.ASSIGN_USERS_FAILED, r.code, "Policy_Could_Not_Assign_Users");
		}
		
		closeDocument();
	}
	
	public void OnCancel() 
	{
		super.OnCancel();
		clearBinding();
		
		// cancelled is set only by OnOK and never reset. After OK the document is therefore not
		// closed here and is left to SetBasePolicyDetailsCompleted. A plain Cancel closes it.
		if ( cancelled == false )
		{
			closeDocument();
		}
	}
	
	public void OnOK() 
	{
		// This must be set before OnCancel runs below, otherwise OnCancel would close the document
		// straight after the base OK.
		cancelled = true;
		super.OnOK();
		OnCancel();
	}
	
	private void clearBinding()
	{
		PropertySheet dlg = getPropertyDialog();
		// getPropertyDialog must return a ConfigDialog or the cast throws ClassCastException.
		DialogService.getInstance().closeDialog((ConfigDialog) dlg);

		setDialogActive(false);
		setPropertyDialog(null);
	}
	
	private boolean cancelled = false;
}
