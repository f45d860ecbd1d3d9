/*
 * Sortable table whose rows come from an EditableItemTableModel, which decides per row which cells
 * can be edited.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;

public class ClassItemTableBase extends SortableTable {
	
	public ClassItemTableBase(Class itemClass) {
		super(itemClass);
	}
	protected DataTableModel createRowModel()
	{
		return new EditableItemTableModel(this);
	}

}
