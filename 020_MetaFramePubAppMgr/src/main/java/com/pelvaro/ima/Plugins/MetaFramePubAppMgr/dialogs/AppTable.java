/*
 * Sortable table whose row model is an AppTableModel tied to a FileTypesPanel owner when setting
 * 12 is visible in ImaContext, and the default model otherwise.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;

public class AppTable extends SortableTable{

	public AppTable(Class c, Object[] headers, FileTypesPanel owner){
		super(c, headers);
	if( ImaContext.getSettings().isVisible(12) )
		getAppTableModel().setOwner(owner);
	}

	protected DataTableModel createRowModel() {
		if( ImaContext.getSettings().isVisible(12) )
			return new AppTableModel(this);
		return super.createRowModel();
	}

	/**
	 * The cast holds only when createRowModel built an AppTableModel, that is, when setting 12 was
	 * visible.
	 */
	public AppTableModel getAppTableModel(){
		return (AppTableModel)super.rows;
	}
}
