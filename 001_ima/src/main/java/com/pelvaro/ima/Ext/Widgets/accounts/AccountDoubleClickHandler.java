package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.UserSAL.UserEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-click listener for the enumeration list
 */
class AccountDoubleClickHandler extends MouseAdapter 
{
	
/*
 * Members
 */

	// back pointer to the panel
	private final AvailableAccountsPanel panel;



	/**
	 * CONSTRUCTOR
	 */
	AccountDoubleClickHandler(AvailableAccountsPanel panel) 
	{
		this.panel = panel;
	}
	

	
	/**
	 * called on the double-click event for the enumeration list
	 * @param e the attached event object
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Only a click count of exactly two acts; every other count returns here.
		if(e.getClickCount() != 2)
			return;
		
		Object item = panel.availableList.getSelectedValue();
		
		// An empty selection returns here as well, because instanceof is false for null.
		if((item instanceof UserEntry) == false)
			return;
		
		
		// a double click on an entry that is not a directory container presses the panel's callback
		if(!((UserEntry) item).isDirectoryContainer())
		{
			// Directory containers never reach this call, so only leaf entries trigger action 16.
			panel.inputBinding.press(16); 
		}
	}
}
