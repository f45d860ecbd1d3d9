package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Action that does nothing.
 */
class NoOpAction extends BaseAction
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The LMSMonitorPlugin object which owns this action. */
    private final LMSMonitorPlugin owner;

    

    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Return a new NoOpAction.
     */
    NoOpAction(LMSMonitorPlugin parent)
    {
        // No name or icon is given, so the implicit no-argument BaseAction constructor runs.
        owner = parent;
    }

    /**
     * The body is empty: invoking this action changes nothing.
     */
    public void actionPerformed(ActionEvent e)
    {
    }
}
