package com.pelvaro.ima.Ext.Widgets.combo;

import com.pelvaro.ima.Ext.Widgets.accounts.SortedListModel;

import javax.swing.ComboBoxModel;

/**
* SortedListModel extended to handle storage of the selected item for a combo box implementation
* 
* */
public class SelectableComboBoxModel
extends SortedListModel
implements ComboBoxModel
{

	/**
	 * The selection is kept apart from the sorted items. Any object is stored as given, including
	 * null or one not in the list.
	 */
	protected Object	selectedItem;

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object anItem)
	{
		selectedItem = anItem;		
	}

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#getSelectedItem()
	 */
	public Object getSelectedItem()
	{
		return selectedItem;
	}

}
