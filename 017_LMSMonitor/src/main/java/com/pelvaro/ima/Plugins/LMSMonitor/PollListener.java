package com.pelvaro.ima.Plugins.LMSMonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the plugin for the log state so the monitor panel
 * can tell if the log is started or stopped.
 */
class PollListener implements ActionListener
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The LMSMonitorPlugin object which owns this listener. */
    private final LMSMonitorPlugin owner;

    

    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Return a new PollListener object.
     */
    PollListener(LMSMonitorPlugin parent)
    {
        owner = parent;
    }

    /**
     * Called to poll for log state.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Every event sends the same request with argument 1. How often the log state is polled is
        // set entirely by whatever fires this listener.
        LMSMonitorPlugin.sendLoggingSettingFor( owner, 1 );
    }
}
