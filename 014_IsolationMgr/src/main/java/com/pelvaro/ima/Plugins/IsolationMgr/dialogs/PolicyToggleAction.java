package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogAction;
import com.pelvaro.ima.Ext.Framework.Tools.ToolUtil;

/**
* Action closing the add dialog of the tree panel; records whether the selection was confirmed.
**/
class PolicyToggleAction extends DialogAction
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
	public boolean perform (int how)
	{
		// 4 clears and 16 sets hasSelection, and both close the add dialog; any other value
		// changes nothing, yet true is always returned.
		switch (how)
		{
			case 4 : 
				owner.hasSelection = false;
				ToolUtil.getInstance().closeDialog (owner.addDialog);
			break;
			
			case 16 :
				owner.hasSelection = true;
				ToolUtil.getInstance().closeDialog (owner.addDialog);
			break;
			default : 
			break;
		}
		
		return true;
	}
	
}
