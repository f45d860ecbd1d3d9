/*
 * Keeps the legacy clients checkbox usable only while the per-user time zone checkbox is checked:
 * each action event copies the latter's checked state into the former's enabled state.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckboxToggleListener implements ActionListener {
    private final FarmSettingsPanel panel;
    CheckboxToggleListener (final FarmSettingsPanel panel) {
        this.panel = panel;
    } // CheckboxToggleListener
	
    public void actionPerformed(ActionEvent event) {
    	FarmSettingsPanel.getLegacyClientsCheckbox(panel).setEnabled2(
    	        FarmSettingsPanel.getPerUserTimezoneCheckbox(panel).isChecked());
    } // actionPerformed
} // CheckboxToggleListener
