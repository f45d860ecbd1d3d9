/*
 * Context-menu action that, for each selected server light board row, passes the row's name, host
 * and description to notifyStopped on the object ServerLightBoard.queueRefresh returns.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;

import java.awt.event.ActionEvent;

class MonitorAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction {
    private final ServerLightBoard owner;

    public MonitorAction(ServerLightBoard self)
    {
	super(RmPlugin.getString("LB_POPUP_MENU_MONITOR"));
	owner = self;
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_MONITOR"));
    }

    public void actionPerformed(ActionEvent e)
    {
	StatusRow[] rows = owner.getSelectedNodes();

	// Runs once per selected row, so an empty selection sends nothing; every row must be a
	// ServerEntry for the cast.
	for (int i=0; i < rows.length; i++)
	  {
	    ServerEntry entry = (ServerEntry)rows[i];
	    String group = entry.getName();
	    String object = entry.getHost();
	    String counter = entry.getDescription();
	    ServerLightBoard.queueRefresh(owner).notifyStopped(group, object, counter);
	  }
    }
}
