/*
 * Key handler for a filter list panel. Key code 32 opens help for the panel's selected topic, and
 * every other code goes to the base ActionHandler.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.FilterListPanel;

class PolicyHelpKeyHandler extends ActionHandler
{
	private final PolicyPlugin owner;
	private final FilterListPanel panel;

	PolicyHelpKeyHandler(PolicyPlugin owner,
			FilterListPanel panel, BaseDocument container, int mask) 
	{
		super(container, mask);
		this.owner = owner;
		this.panel = panel;
	}

	public boolean matches(int keyCode)
	{
		// Returning true here keeps code 32 from the base handler.
		if (keyCode == 32) 
		{
			IMAHelpMgr.showHelp(panel.selectedHelpTopic());
			return true;
		}
		// Cancel also cancels the edit of the policy's users that the Users page shows.
		if (keyCode == 4)
			panel.getPolicyData().OnCancel();
		// Code 4 reaches this call too, after the cancel runs.
		return super.matches(keyCode);
	}
}
