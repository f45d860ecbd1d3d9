/*
 * Context-menu action that, for each selected server light board row, passes the row's name, host
 * and description to notifyStarted on the object ServerLightBoard.queueRefresh returns.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;

import java.awt.event.ActionEvent;

class SnoozeAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction {
    private final ServerLightBoard owner;

    public SnoozeAction(ServerLightBoard self)
    {
	super(RmPlugin.getString("LB_POPUP_MENU_SNOOZE"));
	owner = self;
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_SNOOZE"));
    }

    public void actionPerformed(ActionEvent e)
    {
	StatusRow[] rows = owner.getSelectedNodes();

	// An empty selection sends nothing; each row is cast to ServerEntry, so other row types fail
	// with ClassCastException.
	for (int i=0; i < rows.length; i++)
	  {
	    ServerEntry entry = (ServerEntry)rows[i];
	    String group = entry.getName();
	    String object = entry.getHost();
	    String counter = entry.getDescription();
	    ServerLightBoard.queueRefresh(owner).notifyStarted(group, object, counter);
	  }
    }
}
