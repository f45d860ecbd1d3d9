/*
 * Keeps the Fta server checkbox of a ServerSettingsPanel in step with its Fta farm checkbox. Each
 * item change first calls assignFtaEnabled(owner, true) and then may adjust the server checkbox.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FarmItemListener implements ItemListener {

    private final ServerSettingsPanel owner;

    FarmItemListener(ServerSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        final ServerDocument sd = (ServerDocument) owner.getOwner();
        ServerSettingsPanel.assignFtaEnabled(owner, true);
        // With no owning document, or a service pack below 2, the server checkbox keeps whatever
        // enabled state it had.
        if (sd != null && sd.getServicePackNumber() >= 2) {
            if (ServerSettingsPanel.getFtaFarmCheckbox(owner).isEnabled2() && !ServerSettingsPanel.getFtaFarmCheckbox(owner).isChecked()) {
                ServerSettingsPanel.getFtaServerCheckbox(owner).setEnabled2(ServerSettingsPanel.getFeatureEnabled(owner));
            } else {
                ServerSettingsPanel.getFtaServerCheckbox(owner).setEnabled2(false);
            }
        }
    }
}
