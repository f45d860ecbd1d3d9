package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class DialogActionHandler extends InputBinding
{
	// point to the actions object
	private UserFellOutOfIntersectionPanel actions;


/**
 * CONSTRUCTOR
 */
	public DialogActionHandler(UserFellOutOfIntersectionPanel actions)
	{
		// The mask is fixed at 20 here rather than taken from the caller.
		super(20);
			
		this.actions = actions;
	}
	


/*
 * Callback handler
 */
	/**
	 * provide implementation of the "matches" method
	 */
	public boolean matches(int action)
	{	
		switch(action)
		{
			case 4:
				actions.hideUsersView();
				break;
				
			case 16:
				actions.showUsersView();
				break;	
				
			case 32:
				actions.showHelp();
				break;	
				
			default:
				; // no-op
		}
		
		// Every action code is reported as matched, including those that fall to the default.
		return true;
	}	
}
