/*
 * Action with caller-supplied text and icon that adds a BillByNTDomainView to the factory's views.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing2.BillByNTDomainView;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class BillByNTDomainAction extends BaseAction
{
	private final RmActionFactory plugin;

	public BillByNTDomainAction(RmActionFactory plugin, String text, ImageIcon icon)
	{
		super(text, icon);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The lookup is by name string, so a view is added only when isViewOpen finds none open
		// under that name.
		if (!RmActionFactory.isViewOpen("BillByNTDomainView"))
		{
			RmActionFactory.addView(new BillByNTDomainView());
		}
	}
}
