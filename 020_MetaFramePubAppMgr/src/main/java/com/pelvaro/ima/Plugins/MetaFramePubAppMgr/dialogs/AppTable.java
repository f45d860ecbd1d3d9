package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.util.FeatureSupport;
import com.pelvaro.ima.Ext.Widgets.table.FileTypeTableModel;
import com.pelvaro.ima.Ext.Widgets.table.RowTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;

/**
 * Uses an AppTableModel only when isSupported(12) holds; otherwise it uses the base model.
 */
public class AppTable extends FileTypeTableModel{

	public AppTable(Class c, Object[] headers, FileTypesPanel owner){
		super(c, headers);
	// This is the same check as createModel, so the cast in getAppTableModel is only attempted
	// then.
	if( FeatureSupport.getInstance().isSupported(12) )
		getAppTableModel().setOwner(owner);
	}

	protected RowTableModel createModel() {
		if( FeatureSupport.getInstance().isSupported(12) )
			return new AppTableModel(this);
		return super.createModel();
	}

	public AppTableModel getAppTableModel(){
		return (AppTableModel)super.model;
	}
}
