/*
 * Passes PolicyPlugin.lastItem to createOrRenamePolicy regardless of the selection, skipping the
 * call while the service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/*
 * Action to rename a policy
 */ 
class RenamePolicyShortcutAction extends BaseAction
{
	RenamePolicyShortcutAction(String name, Icon icon, Icon disabled)
	{
		super(name,icon,disabled);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(ImaContext.getService().isWaiting())
			return;
		
		// lastItem is read at the moment the action fires, not when the action was built.
		PolicyPlugin.getInstance().createOrRenamePolicy(PolicyPlugin.lastItem);
	}
}
