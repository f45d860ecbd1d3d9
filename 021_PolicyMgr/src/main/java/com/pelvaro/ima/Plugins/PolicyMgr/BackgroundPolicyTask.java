package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/*
 * Shows a ComponentItem and then clears the plugin's
 * copy-in-progress flag.
 */
class BackgroundPolicyTask implements Runnable
{
	private final ComponentItem	dialog;
	private final PolicyPlugin	plugin;
	
	BackgroundPolicyTask(PolicyPlugin plugin, ComponentItem dialog)
	{
		this.plugin			= plugin;
		this.dialog			= dialog;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		ImaContext.getService().showDialog(dialog, null);
		
		synchronized(this)
		{
			PolicyPlugin.setCopyInProgress(plugin, false);
		}
	}
}
