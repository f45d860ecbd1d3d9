/*
 * Enables the programs-folder check and the start-menu-folder field only while the start-menu
 * check is both active and checked. The state is read from the owner's fields, so the event's own
 * details do not matter.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxStateUpdater implements ItemListener {

    private final ClientSettingsPage owner;

    CheckBoxStateUpdater(ClientSettingsPage owner) {
	this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
	boolean current = owner.startMenuCheck.isActive() && owner.startMenuCheck.isChecked();
	owner.programsFolderCheck.setActive(current);
	owner.startMenuFolderField.setActive(current);
    }

}
