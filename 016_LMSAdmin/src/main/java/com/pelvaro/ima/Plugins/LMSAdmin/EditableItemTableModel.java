package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Widgets.table.ItemTableBase;
import com.pelvaro.ima.Ext.Widgets.table.ItemTableModel;

public class EditableItemTableModel extends ItemTableModel {
	
	public EditableItemTableModel(ItemTableBase table)
	{
		super(table);
	}
	
	/**
	 * Only rows that are AbstractKeyHandler are editable, column by column as handleKey decides.
	 * All other cells are read-only.
	 */
	public boolean isCellEditable(int row, int column)
	{
		boolean status = false;
        if (items.elementAt(row) instanceof AbstractKeyHandler)
            status = ((AbstractKeyHandler)items.elementAt(row)).handleKey(column);
        return status;
	}
}
