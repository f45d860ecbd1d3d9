package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.AllowDenyListView;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Edits the included and excluded users of basePolicy, submitted through sendSetBasePolicyDetails.
 */
public class PolicyUsersDocument extends PolicyEditor{
	public PolicyUsersDocument(ResourceTreeNode arg0, PolicyListDocument2 policies, UserSalProvider uSAL)
	{
		super(arg0, policies, uSAL);
		// Only this constructor clears standalone. The Policy constructor keeps the base class
		// value.
		standalone = false;
		registerCallbacks();
	}
	
	public PolicyUsersDocument(PolicyBaseDetails policy, UserSalProvider uSAL) 
	{
		super(policy, uSAL);
		registerCallbacks();
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Framework.tabs.BaseDocument#onActivate()
	 */
	public void onActivate() {
		// Progress is switched off in SetBasePolicyDetailsCompleted, or by a plain Cancel.
		setServiceBusy(true);

		// Included and excluded users share one list, and bindItem separates them through the
		// excluded list.
		Vector items = new Vector();    
		
		// first add the users
		Enumeration e = basePolicy.getUsers().elements();
		while (e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			UserEntry salUser = new UserEntry(name, 1);
	        items.add(salUser);			
		}
		
        e = basePolicy.getExcludedUsers().elements();
		while (e.hasMoreElements()) 
		{
			String name = (String)e.nextElement();
			UserEntry salUser = new UserEntry(name, 1);
	        items.add(salUser);
	        
		}
	
        // now that we have our list add it to our document
        getUserModel().setConfiguredUsers(items);
        
		// the farm's domains, among which the page browses and checks typed names
		getUserModel().requestEnumerateTypes();
		getUserModel().startDnConversion(true);
	}
	
	// ----------------------------------------------------------------------
	private ViewDataListener pendingCallback;
	
	/**
	 * This function sets the completion handler to call back when the policy
	 * details have been received.
	 * 
	 * @param callback
	 *                The completion handler.
	 */
	public void setCompletionHandler(ViewDataListener callback)
	{
		// The handler is stored before the request goes out, so the completion always finds it.
		pendingCallback = callback;
		
		super.loadDetails();
	}	
	
	/**
	 * The result is ignored. The handler runs whether or not the request succeeded, and
	 * pendingCallback must not be null.
	 */
	protected void GetPolicyDetailsCompleted(OperationResult r)
	{
		// call back the handler to process result
		pendingCallback.DataUpdated();
	}
	
	public void reload()
	{
		Vector items = getUserModel().getConfiguredUsers();
		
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
		Vector items = getUserModel().getConfiguredUsers();
		
		// clear the lists
		basePolicy.getUsers().clear();
		basePolicy.getExcludedUsers().clear();
		
		// now check to see which items were selected
		Enumeration e = items.elements();
		while ( e.hasMoreElements() )
		{
			Object item = e.nextElement();
			
			String displayName = AllowDenyListView.getTextOf(item);
			RulePanel p     = createPanel(displayName);  

			String name = ((UserEntry) item).getDomainKey();
			if ( p.isSelected() )
			{
				basePolicy.getUsers().add(name);
			}
			else 
			{
				basePolicy.getExcludedUsers().add(name);
			}
		}
		
		// Every item is now in exactly one list. Completion closes the document.
		sendSetBasePolicyDetails();
	}

	protected void SetBasePolicyDetailsCompleted(OperationResult r)
	{
		setServiceBusy(false);
		
		// The document closes whatever the result, and a failure is only reported.
		if (r.value != OperationResult.IMA_RESULT_SUCCESS)
		{
			PolicyPlugin.sendMessage(ResultCodes.CODE_6, r.value, "Policy_Could_Not_Assign_Users");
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
			// A plain Cancel also ends the progress shown since activation.
			setServiceBusy(false);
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
		ComponentItem dlg = getDialog();
				ImaContext.getService().closeDialog(dlg);

		setDialog(null);
	}
	
	private boolean cancelled = false;
}
