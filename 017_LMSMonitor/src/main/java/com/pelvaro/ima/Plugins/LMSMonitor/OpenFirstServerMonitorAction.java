package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Open a monitor on the first server in the list.
 */
class OpenFirstServerMonitorAction extends BaseAction
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The MonitorActions object which owns this action. */
    private final MonitorActions owner;

    

    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Return a new OpenFirstServerMonitorAction object.
     */
    OpenFirstServerMonitorAction(MonitorActions owner, String catName, Icon icon)
    {
        // The category name and icon go to the BaseAction base; the owner is kept so the action
        // can reach showMonitor.
        super(catName, icon);

        this.owner = owner;
    }

    /**
     * Called by Framework when user invokes our action.
     */
    public void actionPerformed(ActionEvent e)
    {
        // When the framework returns no item array, nothing happens. Otherwise the first entry
        // goes to showMonitor, which still ignores items outside its accepted states.
        ResourceTreeNode[] items = AdminMgr.getSelectedObjects();

        if (items != null )
        {
            owner.showMonitor( items[0] );
        }
    }
}
