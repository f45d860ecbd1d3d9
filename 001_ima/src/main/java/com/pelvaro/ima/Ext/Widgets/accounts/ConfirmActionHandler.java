/*
 * Routes input-binding actions to a NameCheckPanel: action 4 clears its results, action 16 runs a
 * name check on it, and any other action does nothing.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Forwards input actions to a NameCheckPanel
 */
class ConfirmActionHandler extends InputBinding
{
	private final NameCheckPanel controller;
	
	ConfirmActionHandler(NameCheckPanel controller, int focusMask)
	{
		super(focusMask);
		
		this.controller = controller;
	}
	
	/**
	 * provide implementation of the "matches" method
	 */
	public boolean matches(int action)
	{
		switch(action)
		{
			case 4:
				{
					controller.resetResults();
				}
				break;
				
			case 16:
				{
					NameCheckPanel.checkNamesFor(controller, true);
				}
				break;
				
			default:
				{
					; // no-op
				}
				break;
		}
		// Every action, handled or not, reports true.
		return true;
		
	}
}
