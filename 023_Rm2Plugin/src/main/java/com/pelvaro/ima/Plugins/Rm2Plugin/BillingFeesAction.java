/*
 * Action that opens the fee editor: it shows a FeeProfileSelectionView when the FR3 license is
 * present and a plain FeesView otherwise. It registers itself with LicenseProcessor on
 * construction and renames itself when farm licenses change, so the label follows the same license
 * test as the click.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.fees.FeeProfileSelectionView;
import com.pelvaro.ima.Plugins.Rm2Plugin.fees.FeesView;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class BillingFeesAction extends BaseAction
	implements LicenseListener
{
	private final RmActionFactory plugin;

	public BillingFeesAction(RmActionFactory plugin, String text, ImageIcon icon)
	{
		super(text, icon);
		this.plugin = plugin;

		// Add ourselves as a license listener so we can update the name of the menu item
		LicenseProcessor.addListener(this);
	}

	/**
	 * The license is checked on each click rather than cached, so a change takes effect on the
	 * next click; the created view is not kept here.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (LicenseProcessor.hasFr3License())
		{
			new FeeProfileSelectionView();
		}
		else
		{
			new FeesView();
		}
	}

	/**
	 * Per-server license changes leave this action as it is, so this callback is empty.
	 */
	public void serverLicenseChanged(int serverId, boolean hasAps)
	{
	}

	/**
	 * The label is chosen by the same hasFr3License test used in actionPerformed, which keeps the
	 * name and the view it opens in step.
	 */
	public void farmLicensesChanged()
	{
		if (LicenseProcessor.hasFr3License())
		{
			setName(RmPlugin.getString("BILLING_FEES_ACTION_NAME_FR3"));
		}
		else
		{
			setName(RmPlugin.getString("BILLING_FEES_ACTION_NAME"));
		}
	}
}
