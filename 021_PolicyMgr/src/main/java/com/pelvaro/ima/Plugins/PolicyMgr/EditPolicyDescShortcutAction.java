/*
 * Opens the plugin's description editor for PolicyPlugin.lastItem, ignoring the current selection,
 * unless the service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/*
 * Action to edit the description of the last item
 */ 
class EditPolicyDescShortcutAction extends BaseAction
{
	EditPolicyDescShortcutAction(String text, Icon icon, Icon disabled)
	{
		super(text,icon,disabled);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(ImaContext.getService().isWaiting())
			return;

		// lastItem is the same static field the delete and rename shortcuts read.
		PolicyPlugin.getInstance().editPolicyDescription(PolicyPlugin.lastItem);
	}
}
