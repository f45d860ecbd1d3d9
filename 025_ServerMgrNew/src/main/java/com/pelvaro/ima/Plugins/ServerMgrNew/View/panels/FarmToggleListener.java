/*
 * Calls assignFtaEnabled(owner, true) on the server settings panel for every item change,
 * whichever way the control toggled.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FarmToggleListener implements ItemListener {

    private final ServerSettingsPanel owner;

    FarmToggleListener(ServerSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        ServerSettingsPanel.assignFtaEnabled(owner, true);
    }
}
