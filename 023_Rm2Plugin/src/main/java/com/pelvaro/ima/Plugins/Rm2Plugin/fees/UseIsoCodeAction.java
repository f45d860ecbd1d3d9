/*
 * Switches the fees panel to ISO-code mode by enabling the ISO controls, disabling the user-symbol
 * controls and setting the rates unit.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  <p> This class is the action-listener that switches the panel to the
 *       ISO currency code.
 */

class UseIsoCodeAction implements ActionListener {

    private final FeesDefaultPanel panel;

    UseIsoCodeAction(FeesDefaultPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	FeesDefaultPanel.applyIsoControlsEnabled(panel, true);
	FeesDefaultPanel.applyUserControlsEnabled(panel, false);

	// Both branches set the unit to the field's text. For example, code "EUR" with the field
	// showing "USD" sets the unit to "USD".
	String code = FeesDefaultPanel.getIsoCode(panel);
	if (code.equals(FeesDefaultPanel.getIsoField(panel).getText())) {
	    FeesDefaultPanel.getRatesPanel(panel).setUnit(code);
	} else {
	    FeesDefaultPanel.getRatesPanel(panel).
		setUnit(FeesDefaultPanel.getIsoField(panel).getText());
	}
    }

}
