package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.UserSAL.UserEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-click listener for the enumeration list
 */
class ListDoubleClickHandler extends MouseAdapter 
{
	
/*
 * Members
 */

	// back pointer to the panel
	private final AccountPanel panel;



	/**
	 * CONSTRUCTOR
	 */
	ListDoubleClickHandler(AccountPanel panel) 
	{
		this.panel = panel;
	}
	

	
	/**
	 * called on the double-click event for the enumeration list
	 * @param e the attached event object
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Only a click count of exactly two acts; single and triple clicks fall through to the
		// return.
		if(e.getClickCount() != 2)
			return;
		
		Object item = panel.availableList.getSelectedValue();
		
		// This also covers an empty selection, since instanceof is false for null.
		if((item instanceof UserEntry) == false)
			return;
		
		
		// a double click on an entry that is not a directory container invokes the add action
		if(!((UserEntry) item).isDirectoryContainer())
			panel.addSelectedAvailable();
	}
}
