/*
 * Enables the owner's connection type label and field when the template check box is checked and
 * disables them when it is not, reading the box's state on every action event.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for toggles on the check box.
 */
class ToggleEnabledListener implements ActionListener {
    ToggleEnabledListener(CreateRenamePolicyView owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
	boolean state = this.owner.templateCheckBox.isChecked();
        this.owner.getConnectionTypeLabel(owner).setEnabled(state);
	this.owner.connectionTypeField.setEnabled2(state);
    }

    private final CreateRenamePolicyView owner;
}
