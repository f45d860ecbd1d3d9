package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConfigDialog;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

/*
 * Shows a ConfigDialog and then clears the plugin's
 * copy-in-progress flag.
 */
class BackgroundPolicyTask implements Runnable
{
	private final ConfigDialog	dialog;
	private final PolicyPlugin	plugin;
	
	BackgroundPolicyTask(PolicyPlugin plugin, ConfigDialog dialog)
	{
		this.plugin			= plugin;
		this.dialog			= dialog;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		DialogService.getInstance().showDialog(dialog, null);
		
		synchronized(this)
		{
			PolicyPlugin.setCopyInProgress(plugin, false);
		}
	}
}
