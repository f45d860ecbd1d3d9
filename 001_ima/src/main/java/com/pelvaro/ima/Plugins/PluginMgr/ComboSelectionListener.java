/*
 * Ignores the event's details, so both selection and deselection in the combo box make the
 * pass-through panel update its enabled state.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectionListener implements ItemListener
{
    private final PassThroughPanel panel;

    ComboSelectionListener(final PassThroughPanel panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(final ItemEvent e)
    {
        PassThroughPanel.updateEnabledState(this.panel);
    }
    
}
