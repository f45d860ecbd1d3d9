/*
 * Table model that makes a cell editable only when its row is an AbstractKeyHandler and that row's
 * handleKey accepts the column; every other row stays read-only.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;

public class EditableItemTableModel extends DataTableModel {
	
	public EditableItemTableModel(SortableTable table)
	{
		super(table);
	}
	
	public boolean isCellEditable(int row, int column)
	{
		boolean status = false;
        if (rows.elementAt(row) instanceof AbstractKeyHandler)
            status = ((AbstractKeyHandler)rows.elementAt(row)).handleKey(column);
        return status;
	}
}
