package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.views.ViewContainer;
import com.pelvaro.ima.Ext.Framework.views.ViewListener;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.a.u;

/**
 * View listener that intercepts key code 32 to show help for the panel's selected topic.
 */
class PolicyHelpKeyHandler extends ViewListener
{
	private final PolicyPlugin owner;
	private final u panel;

	PolicyHelpKeyHandler(PolicyPlugin owner,
			u panel, ViewContainer container, int mask) 
	{
		super(container, mask);
		this.owner = owner;
		this.panel = panel;
	}

	public boolean processKey(int keyCode)
	{
		if (keyCode == 32) 
		{
			IMAHelpMgr.showHelp(panel.selectedHelpTopic());
			return true;
		}
		// All other keys keep the superclass handling.
		return super.processKey(keyCode);
	}
}
