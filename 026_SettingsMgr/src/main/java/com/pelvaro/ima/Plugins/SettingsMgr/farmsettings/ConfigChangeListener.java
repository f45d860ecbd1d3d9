/*
 * Marks the owning FarmSettingsPanel dirty on every document event, whether text is inserted,
 * removed or its attributes change, so any edit in an attached field registers as a change.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ConfigChangeListener implements DocumentListener {
    private final FarmSettingsPanel panel;
    
    ConfigChangeListener(final FarmSettingsPanel panel) {
        this.panel = panel;
    } // ConfigChangeListener
    
    public void insertUpdate(DocumentEvent e) {
        panel.setDirty(true);
    } // insertUpdate

    public void removeUpdate(DocumentEvent e) {
        panel.setDirty(true);
    } // removeUpdate

    public void changedUpdate(DocumentEvent e) {
        panel.setDirty(true);
    } // changedUpdate
} // ConfigChangeListener
