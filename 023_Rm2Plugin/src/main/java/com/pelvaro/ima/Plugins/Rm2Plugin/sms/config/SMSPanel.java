package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import java.awt.LayoutManager;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;

/**
 * SMSPanel.java
 *
 * Panel used for SMS configuration.
 *
 */
class SMSPanel extends BasePanel
{
    /**
     * Constructor
     */
    public SMSPanel()
    {
        super(true, true);
    }

    /**
     * Constructor
     */
    public SMSPanel(LayoutManager lm)
    {
        super(true, true);
        // Set after the superclass constructor, so this layout replaces whatever BasePanel
        // installed.
        setLayout(lm);
    }

    /**
     * Create a user friendly String representation.
     */
    public String toString()
    {
        return( "SMSPanel" );
    }
}
