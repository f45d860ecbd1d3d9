package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CurrencyDefaults;

/**
 *  <p> This class is the action-listener that switches the panel to the
 *       default locale currency symbol.
 */

class UseLocaleSymbolAction implements ActionListener {

    private final FeesDefaultPanel panel;

    UseLocaleSymbolAction(FeesDefaultPanel panel) {
	this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
	// Both the ISO and user controls are disabled. The rates panel then shows the default symbol,
	// not the text of either field.
	FeesDefaultPanel.applyIsoControlsEnabled(panel, false);
	FeesDefaultPanel.applyUserControlsEnabled(panel, false);

	FeesDefaultPanel.getRatesPanel(panel).
	    setUnit(CurrencyDefaults.getCurrencySymbol());
    }

}
