/*
 * Does for the console checkboxes what the Fta listener does for its own pair. Every item change
 * calls assignBroadcastEnabled(owner, true). Then, if the owning document reports CPU management
 * available, the console server checkbox follows the feature flag only while the console farm
 * checkbox is enabled and unchecked; otherwise it is disabled.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FarmStateListener implements ItemListener {

    private final ServerSettingsPanel owner;

    FarmStateListener(ServerSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        final ServerDocument sd = (ServerDocument) owner.getOwner();
        ServerSettingsPanel.assignBroadcastEnabled(owner, true);

        // A null document, or one without CPU management, leaves the server checkbox as it was.
        if (sd != null && sd.isCpuMgmtAvailable()) {
            if (ServerSettingsPanel.getConsoleFarmCheckbox(owner).isEnabled2()
                    && !ServerSettingsPanel.getConsoleFarmCheckbox(owner).isChecked()) {
                ServerSettingsPanel.getConsoleServerCheckbox(owner).setEnabled2(ServerSettingsPanel.getFeatureEnabled(owner));
            } else {
                ServerSettingsPanel.getConsoleServerCheckbox(owner).setEnabled2(false);
            }
        }
    }
}
