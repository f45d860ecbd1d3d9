package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
* Action of the create panel: cancelling clears the node id and closes the dialog,
* confirming submits the panel
**/
class ResetAction extends InputBinding
{
	private final CreateAiePanel owner;
	
	ResetAction (CreateAiePanel anOwner, int flags)
	{
		super (flags);
		owner = anOwner;
	}
	
	/**
	* Method run upon the Action invocation
	**/
	public boolean matches (int how)
	{
		// 4 resets the node id to 0 before closing the dialog; 16 submits and does not close the
		// dialog here.
		switch (how)
		{
			case 4 : 
				owner.nodeId.value = 0L;
				ImaContext.getService().closeDialog (owner.dialog);
			break;
			
			case 16 :
				owner.submit();
			break;
			default : 
			break;
		}
		
		return true;
	}
	
}
