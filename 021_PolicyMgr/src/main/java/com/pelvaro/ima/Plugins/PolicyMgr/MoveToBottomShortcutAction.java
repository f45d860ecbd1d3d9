/*
 * Shortcut command that moves PolicyPlugin.lastItem, not the current tree selection, to the
 * bottom; it returns at once while the context service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class MoveToBottomShortcutAction extends BaseAction
{
	MoveToBottomShortcutAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		PolicyPlugin.getInstance().moveToBottom(PolicyPlugin.lastItem);
	}
}
