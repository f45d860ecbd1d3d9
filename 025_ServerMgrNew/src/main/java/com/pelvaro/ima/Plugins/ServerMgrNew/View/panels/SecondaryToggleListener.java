/*
 * Calls assignConsoleEnabled(owner, true) on the server settings panel for every item change of
 * the control it listens to.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SecondaryToggleListener implements ItemListener {

    private final ServerSettingsPanel owner;

    SecondaryToggleListener(ServerSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        ServerSettingsPanel.assignConsoleEnabled(owner, true);
    }
}
