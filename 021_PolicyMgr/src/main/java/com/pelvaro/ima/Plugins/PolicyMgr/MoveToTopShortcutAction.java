package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Moves PolicyPlugin.lastItem to the top, whatever is selected. It is skipped while a dialog
 * is busy.
 */
class MoveToTopShortcutAction extends BaseAction {

	MoveToTopShortcutAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}

	public void actionPerformed(ActionEvent e)
    {
		if(ImaContext.getService().isWaiting())
		{
			return;
		}

		PolicyPlugin pp = PolicyPlugin.getInstance();
		pp.moveToTop(PolicyPlugin.lastItem);
    }
}
