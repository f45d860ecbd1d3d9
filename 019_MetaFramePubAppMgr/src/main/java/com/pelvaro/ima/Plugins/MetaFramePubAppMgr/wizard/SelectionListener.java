/*
 * Forwards every item state change to the owning step's updateButtons, whatever the event.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener implements ItemListener {

    private final AppNameWizardStep owner;

    SelectionListener(AppNameWizardStep owner) {
        super();
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.updateButtons();
    }
}
