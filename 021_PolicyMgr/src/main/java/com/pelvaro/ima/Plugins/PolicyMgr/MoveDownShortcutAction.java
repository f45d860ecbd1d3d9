/*
 * Shortcut command that moves PolicyPlugin.lastItem down rather than the tree selection, skipped
 * while the context service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class MoveDownShortcutAction extends BaseAction
{
	MoveDownShortcutAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		int p = 1;
		
		// Holding Ctrl makes the step 5 instead of 1.
		if ((event.getModifiers() & ActionEvent.CTRL_MASK) > 0)
			p = 5;
		PolicyPlugin.getInstance().moveDown(PolicyPlugin.lastItem, p);
	}
}
