package com.pelvaro.ima.Plugins.PluginMgr;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxFocusListener implements ItemListener
{
    private final PassThroughPanel panel;

    CheckboxFocusListener(final PassThroughPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Adjusts focus depending on whether the item has been checked or unchecked.
     * 
     * @param e Selection event from the checkbox.
     */
    public void itemStateChanged(final ItemEvent e)
    {
        // Here validity is recomputed before the field's enabled state changes.
        this.panel.updateValidity();

        PassThroughPanel.getPreferredServerField(this.panel).setEnabled(
            PassThroughPanel.getPreferredServerButton(this.panel).isSelected());

        // Focus moves only when the button becomes selected; the field was just enabled, so it can
        // take focus. Unselecting leaves focus alone.
        if (PassThroughPanel.getPreferredServerButton(this.panel).isSelected())
            PassThroughPanel.getPreferredServerField(this.panel).requestFocus();
    }
}
