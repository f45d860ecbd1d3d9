package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  <p> This class is the action-listener that switches the panel to the
 *       user-defined currency symbol.
 */

class UseUserSymbolAction implements ActionListener {

    private final FeesDefaultPanel panel;

    UseUserSymbolAction(FeesDefaultPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	// The rates panel shows the user field's current text, even when that text is empty.
	FeesDefaultPanel.applyIsoControlsEnabled(panel, false);
	FeesDefaultPanel.applyUserControlsEnabled(panel, true);

	FeesDefaultPanel.getRatesPanel(panel).
	    setUnit(FeesDefaultPanel.getUserCodeField(panel).getText());
    }

}
