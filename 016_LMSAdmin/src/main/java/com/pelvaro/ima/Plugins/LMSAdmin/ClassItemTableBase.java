package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Widgets.table.ItemTableBase;
import com.pelvaro.ima.Ext.Widgets.table.ItemTableModel;

/**
 * Item table whose model lets each row decide which cells are editable.
 */
public class ClassItemTableBase extends ItemTableBase {
	
	public ClassItemTableBase(Class itemClass) {
		super(itemClass);
	}
	protected ItemTableModel createModel()
	{
		return new EditableItemTableModel(this);
	}

}
