/*
 * Context-menu action that opens the add/remove alarms dialog for the current object, scoped to
 * the first selected row's server name when a row is selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui.AddRemoveAlarmsView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;

import java.awt.event.ActionEvent;

class AddRemoveAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction {
    private final ServerLightBoard owner;

    public AddRemoveAction(ServerLightBoard self)
    {
	super(RmPlugin.getString("LB_POPUP_MENU_ADD_REMOVE"));
	owner = self;
        // The hot key is looked up with the same key as the label.
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_ADD_REMOVE"));
    }

    public void actionPerformed(ActionEvent e)
    {
	StatusRow[] rows = owner.getSelectedNodes();
        ResourceTreeNode session = RmPlugin.getInstance().getCurrentObject();

	// Only rows[0] is used, cast to ServerEntry, so the board must hold ServerEntry rows; with
	// nothing selected the dialog opens unscoped.
	if (rows.length > 0)
	  {
	    ServerEntry entry = (ServerEntry)rows[0];
	    String server = entry.getName();

	    new AddRemoveAlarmsView(session, server).showDialog();
	  }
	else
	  {
	    new AddRemoveAlarmsView(session).showDialog();
	  }
    }
}
