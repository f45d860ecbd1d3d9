package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Parent entry of the installation sub menu built in getActionMenu; it only carries the label.
 */
class InstallationMenuAction extends BaseAction {
	
	private final ServerGroupPlugin plugin;

    InstallationMenuAction(final ServerGroupPlugin plugin, final String label) {
        super(label);
        this.plugin = plugin ;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // the menu entry only groups its sub items and does nothing itself
    }
    
}
