package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
* Action closing the add dialog of the tree panel; records whether the selection was confirmed.
**/
class PolicyToggleAction extends InputBinding
{
	private final ApplicationTreePanel owner;
	
	PolicyToggleAction (ApplicationTreePanel anOwner, int flags)
	{
		super (flags);
		owner = anOwner;
	}
	
	/**
	* Method run upon the Action invocation
	**/
	public boolean matches (int how)
	{
		// 4 clears and 16 sets hasSelection, and both close the add dialog; any other value
		// changes nothing, yet true is always returned.
		switch (how)
		{
			case 4 : 
				owner.hasSelection = false;
				ImaContext.getService().closeDialog (owner.addDialog);
			break;
			
			case 16 :
				owner.hasSelection = true;
				ImaContext.getService().closeDialog (owner.addDialog);
			break;
			default : 
			break;
		}
		
		return true;
	}
	
}
