/*
 * Context-menu action that opens a track graph for the first selected row and current object,
 * reusing an already registered graph view when showIfRegistered finds one.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph.TrackGraphView;

import java.awt.event.ActionEvent;

class TrackAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction {
    private final ServerLightBoard owner;

    public TrackAction(ServerLightBoard self)
    {
	super(RmPlugin.getString("LB_POPUP_MENU_TRACK"));
	owner = self;
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_TRACK"));
    }

    public void actionPerformed(ActionEvent e)
    {
	StatusRow[] rows = owner.getSelectedNodes();
	// Requires at least one selected row, since rows[0] is read unchecked; any further rows are
	// ignored.
	ServerEntry entry = (ServerEntry)rows[0];
	String group = entry.getName();
	String counter = entry.getHost();
	String instance = entry.getDescription();

	// Only when showIfRegistered returns false is a new view built and shown.
	if (!TrackGraphView.showIfRegistered(
		group, counter, instance, RmPlugin.getInstance().getCurrentObject()))
	  {
	    new TrackGraphView(RmPlugin.getInstance().getCurrentObject(), group, counter, instance).show();
	  }
    }
}
