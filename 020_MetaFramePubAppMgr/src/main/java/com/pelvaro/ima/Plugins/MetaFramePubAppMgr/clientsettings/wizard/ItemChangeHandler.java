/*
 * Forwards every item state change to the owning UsersWizardStep's refresh.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeHandler implements ItemListener {

    ItemChangeHandler(UsersWizardStep owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.refresh();
    }

    private final UsersWizardStep owner;
}
