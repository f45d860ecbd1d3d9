package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionSpec;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui.AddRemoveAppMetricsView;

import java.awt.event.ActionEvent;

/**
 * Context menu action that opens the add/remove dialog for the server fixed at construction.
 */
class AddRemoveAction extends ActionSpec
{
	ServerItem target;
	private final ContextMenuFactory plugin;

	public AddRemoveAction(ContextMenuFactory plugin, final ServerItem target)
	{
		super(RmPlugin.getString("LB_POPUP_MENU_ADD_REMOVE"));
		this.plugin = plugin;
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		// A new view and dialog is created for each click.
		AddRemoveAppMetricsView arv = new AddRemoveAppMetricsView(target);
		arv.showDialog();
	}
}
