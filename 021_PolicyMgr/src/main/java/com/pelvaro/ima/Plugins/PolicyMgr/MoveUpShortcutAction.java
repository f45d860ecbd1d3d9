/*
 * Shortcut handler that, unless the dialog service is waiting, passes the static
 * PolicyPlugin.lastItem to moveUp without reading the admin manager's selection.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Moves PolicyPlugin.lastItem up instead of the selection, by 5 steps when Ctrl is held and
 * 1 otherwise.
 */
class MoveUpShortcutAction extends BaseAction {

	MoveUpShortcutAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}

    public void actionPerformed(ActionEvent e)
    {
	    if(ImaContext.getService().isWaiting())
		{
		    return;
		}
	    
	    int steps = 1;
	
	    // This is the same rule the menu and toolbar actions use: the Ctrl bit alone decides on 5
	    // steps, so Ctrl+Alt also moves 5.
	    if(( e.getModifiers() & ActionEvent.CTRL_MASK) > 0)
	    	steps = 5;
	    
	    com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin mp = com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin.getInstance();			
		mp.moveUp(PolicyPlugin.lastItem, steps);
    }
}
