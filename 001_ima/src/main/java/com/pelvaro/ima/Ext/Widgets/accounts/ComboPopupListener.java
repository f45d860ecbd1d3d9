/*
 * Listens to a combo box popup for a UserPickerPanel and acts only when the popup closes.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ComboPopupListener implements PopupMenuListener
{
/*
 * Members
 */

	private final UserPickerPanel combo;


	
/**
 * CONSTRUCTOR
 */
	ComboPopupListener(UserPickerPanel combo)
	{
		this.combo = combo;
	}

/*
 * Implementation of PopupMenuListener
 */

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
	{
		
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
	{
		// Fires on every close, whether or not an item was picked, and passes no event object.
		combo.Combo_itemStateChanged(null);
	}

	public void popupMenuCanceled(PopupMenuEvent e) 
	{
		
	}

}
