/*
 * Shortcut command that opens filter editing for PolicyPlugin.lastItem rather than the current
 * tree selection, skipping the call while the context service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class EditSettingsShortcutAction extends BaseAction
{
	EditSettingsShortcutAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		PolicyPlugin.getInstance().editPolicyFilters(PolicyPlugin.lastItem);
	}
}
