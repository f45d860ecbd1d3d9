/*
 * removeItem scans the rows in order, casting each to ImsEntry, and removes the first one whose id
 * has the same numeric value as the given id. With no match the model is left unchanged.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.IMSSAL.ImsEntry;

/**
 * Value editor whose rows can be removed by id.
 */

class IsolationListModel extends com.pelvaro.ima.Ext.Framework.view.editors.DefaultConstraintValueEditor {

    public IsolationListModel(com.pelvaro.ima.Ext.Framework.view.PluginContext context) {

	super(context);
    }

    public void removeItem(com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId id) {

	for (int i = 0; i < getRowCount(); i++) {
	    ImsEntry row = (ImsEntry)getRow(i);
	    if (row.getId().value == id.value) {
		removeRow(row);
		break;
	    }
	}

    }

}
