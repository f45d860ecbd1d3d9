/*
 * Keeps wizard button 2 enabled only while the name step's text field is non-empty, re-checking
 * after every insertion and removal.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class NameFieldListener implements DocumentListener {
	private final CostCenterNameStep owner;

	NameFieldListener(CostCenterNameStep owner) {
		this.owner = owner;
	}

	/**
	 * Attribute changes leave the text length unchanged, so nothing is re-checked here.
	 */
	public void changedUpdate(DocumentEvent e) {}
	public void insertUpdate(DocumentEvent e) {
		CostCentreWizard.getWizardPanel(CostCenterNameStep.getWizard(owner)).setButtonEnabled(2,
				CostCenterNameStep.getNameField(owner).getText().length() > 0);
	}
	public void removeUpdate(DocumentEvent e) {
		// Deleting the last character gives length 0, which disables the button.
		CostCentreWizard.getWizardPanel(CostCenterNameStep.getWizard(owner)).setButtonEnabled(2,
				CostCenterNameStep.getNameField(owner).getText().length() > 0);
	}
}
