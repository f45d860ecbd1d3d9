/*
 * Forwards every item state change from the controls it is registered on to the options panel,
 * which then updates its enabled state.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateListener implements ItemListener
{
    private final ServerOptionsPanel panel;

    ItemStateListener(ServerOptionsPanel panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Enable/disable dependent controls when their parent is enabled
        panel.updateEnabledState();

    }
}
