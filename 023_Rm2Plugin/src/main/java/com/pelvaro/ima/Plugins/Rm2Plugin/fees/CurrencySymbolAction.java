package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  <p> This class is the action-listener that, while updates are enabled,
 *       copies the panel's ISO code into the ISO field and passes the
 *       field's text on to the rates panel.
 */

class CurrencySymbolAction implements ActionListener {

    private final FeesDefaultPanel panel;

    CurrencySymbolAction(FeesDefaultPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	// While updates are disabled, nothing happens. The rates panel receives the field text after
	// it is set, so the field and the panel show the same value.
	if (FeesDefaultPanel.getUpdateEnabled(panel)) {
	    FeesDefaultPanel.getIsoField(panel).
		setTextQuietly(FeesDefaultPanel.getIsoCode(panel));

	    FeesDefaultPanel.getRatesPanel(panel).
		setUnit(FeesDefaultPanel.getIsoField(panel).getText());
	}
    }

}
