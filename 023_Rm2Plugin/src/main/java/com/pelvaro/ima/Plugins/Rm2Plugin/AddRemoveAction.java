/*
 * Context-menu action labelled from the plugin's string table. Firing it builds an
 * AddRemoveAppMetricsView for the resource tree node given at construction and shows that view's
 * dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui.AddRemoveAppMetricsView;

import java.awt.event.ActionEvent;

class AddRemoveAction extends BaseAction
{
	ResourceTreeNode target;
	private final ContextMenuFactory plugin;

	public AddRemoveAction(ContextMenuFactory plugin, final ResourceTreeNode target)
	{
		super(RmPlugin.getString("LB_POPUP_MENU_ADD_REMOVE"));
		this.plugin = plugin;
		this.target = target;
	}

	/**
	 * A new view is built on every firing, so each click shows a fresh dialog for the same node.
	 */
	public void actionPerformed(ActionEvent e)
	{
		AddRemoveAppMetricsView arv = new AddRemoveAppMetricsView(target);
		arv.showDialog();
	}
}
