/*
 * Action with caller-supplied text and icon that opens a cost-centre list panel.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.costcentre.CostCentreListPanel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class RmViewAction extends BaseAction
{
	private final RmActionFactory plugin;

	public RmViewAction(RmActionFactory plugin, String text, ImageIcon icon)
	{
		super(text, icon);
		this.plugin = plugin;
	}

	/**
	 * Each click constructs a new CostCentreListPanel; unlike the billing actions, it does not
	 * check for one already open.
	 */
	public void actionPerformed(ActionEvent e)
	{
		new CostCentreListPanel();
	}
}
