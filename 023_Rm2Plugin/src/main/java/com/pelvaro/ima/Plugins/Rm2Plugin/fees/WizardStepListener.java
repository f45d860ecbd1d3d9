package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;

/**
 * This is a document listener on the fee profile name field. Wizard button 2
 * is enabled only while the name is not empty.
 */

class WizardStepListener implements DocumentListener {

    private final FeeProfileNameStep step;

    WizardStepListener(FeeProfileNameStep step) {
	this.step = step;
    } 
    
    public void changedUpdate(DocumentEvent event) {
	/*
	 * This is empty. By contract, it is attribute related event which is
	 * never generated for plain texts.
	 */
    }

    /**
     * Button 2 is enabled only while the name is non-empty. The field trims its text, so whitespace
     * alone counts as empty.
     */
    public void insertUpdate(DocumentEvent event) {
	WizardPanel dialog =
	    FeeWizard.getDialog(FeeProfileNameStep.wizardOf(step));

	dialog.setButtonEnabled(
	    2,
	    FeeProfileNameStep.nameFieldOf(step).getText().length() > 0);
    }

    /**
     * The state is recomputed from the whole value, so a paste or a deletion of any range leaves
     * the button correct.
     */
    public void removeUpdate(DocumentEvent event) {
	WizardPanel dialog =
	    FeeWizard.getDialog(FeeProfileNameStep.wizardOf(step));

	dialog.setButtonEnabled(
	    2,
	    FeeProfileNameStep.nameFieldOf(step).getText().length() > 0);
    }


}
