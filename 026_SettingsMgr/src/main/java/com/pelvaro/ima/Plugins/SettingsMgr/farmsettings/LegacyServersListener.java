/*
 * Shows an informational dialog about possibly detected legacy servers whenever the default
 * servers checkbox fires an action and is then checked; an action that leaves it unchecked shows
 * nothing.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LegacyServersListener implements ActionListener {
    private final FarmSettingsPanel panel;
    
    LegacyServersListener(final FarmSettingsPanel panel) {
        this.panel = panel;
    } // LegacyServersListener

    public void actionPerformed(ActionEvent e) {
        if (FarmSettingsPanel.getDefaultServersCheckbox(panel).isChecked()) {
            // Both texts go through getMessage, which passes each key as its own default, so a
            // missing bundle entry still yields a non-null string.
            ImaContext.getService().showInfo(
                SettingsMgrPlugin.getMessage(
                    "MAY_HAVE_DETECTED_LEGACY_SERVERS_MESSAGE"),
                SettingsMgrPlugin.getMessage(
                    "MAY_HAVE_DETECTED_LEGACY_SERVERS_TITLE"),
                2);
        } // if
    } // actionPerformed
} // LegacyServersListener
