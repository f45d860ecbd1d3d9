/*
 * Calls assignBroadcastEnabled(owner, true) on the server settings panel for each item change,
 * whether the control was selected or deselected.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TertiaryToggleListener implements ItemListener {

    private final ServerSettingsPanel owner;

    TertiaryToggleListener(ServerSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        ServerSettingsPanel.assignBroadcastEnabled(owner, true);
    }
}
