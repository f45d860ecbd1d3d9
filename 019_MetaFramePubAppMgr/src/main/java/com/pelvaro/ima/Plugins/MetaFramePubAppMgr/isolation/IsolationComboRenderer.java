/*
 * Replaces the background with the look-and-feel panel color while the owner's installed-app combo
 * is disabled, and passes it through otherwise.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Grays out the combo box background while the combo box is disabled.
*/
class IsolationComboRenderer extends BasicComboBoxRenderer {

    private final IsolationEnvPanel owner;

    IsolationComboRenderer(IsolationEnvPanel owner) {
	this.owner = owner;
    }

    public void setBackground(Color bg) {
        try {
            if (owner.installedCombo.isEnabled())
                super.setBackground(bg);
            else
                super.setBackground(UIManager.getColor("Panel.background"));
        } catch (NullPointerException e) {
	    // If owner or its combo is not yet set, the NullPointerException lands here and the given
	    // color applies unchanged.
	    super.setBackground(bg);
        }
    }

}
