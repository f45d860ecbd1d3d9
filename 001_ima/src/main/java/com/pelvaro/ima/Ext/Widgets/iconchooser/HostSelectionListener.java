package com.pelvaro.ima.Ext.Widgets.iconchooser;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HostSelectionListener implements ItemListener {
    /**
     * Starts true, so the first of each pair of notifications calls setLocation and the second
     * only re-arms.
     */
    private boolean armed;
    private final IconChooserPanel panel;

    HostSelectionListener(IconChooserPanel panel) {
        this.panel = panel;
        armed = true;
    }

    public void itemStateChanged(ItemEvent e) {
        // The host combo-box reports each change twice, so only every
        // other notification is acted on.
        if (armed) {
            IconChooserPanel.getController(panel).setLocation(panel.getFileName(), panel.getHostName());
            armed = false;
        } else {
            armed = true;
        }
    }
}
