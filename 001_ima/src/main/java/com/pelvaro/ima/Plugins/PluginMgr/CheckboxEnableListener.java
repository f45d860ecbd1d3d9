/*
 * Keeps a pass-through panel's preferred-server field enabled exactly while the preferred-server
 * button is selected, then asks the panel to recheck validity.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxEnableListener implements ItemListener
{
    private final PassThroughPanel panel;

    CheckboxEnableListener(final PassThroughPanel panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(final ItemEvent e)
    {
        PassThroughPanel.getPreferredServerField(this.panel).setEnabled(
            PassThroughPanel.getPreferredServerButton(this.panel).isSelected());
        // Called after setEnabled, so anything updateValidity reads already reflects the new
        // enabled state.
        this.panel.updateValidity();
    }
}
