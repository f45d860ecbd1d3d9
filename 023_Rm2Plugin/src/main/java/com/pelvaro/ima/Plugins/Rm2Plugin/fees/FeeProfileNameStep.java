package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.LabelledNameField;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * First wizard step, collecting the profile name. Every change to the name field is reported
 * through WizardStepListener so the wizard can react.
 */
class FeeProfileNameStep extends WizardStep {
    /** UI for the profile name */
    private LabelledNameField nameField;
    private final FeeWizard wizard;
    
    public FeeProfileNameStep(FeeWizard wizard, FeesWizardDocument resources) {
        super(false, false);
        
        this.wizard = wizard;
        
        nameField = new LabelledNameField("",
                "BILLING_FEE_PROFILE_NAME_LABEL",
                FeeProfileSelectionDocument.MAX_PROFILE_NAME_LENGTH,
                "BILLING_INVALID_PROFILE_NAME_CHARS");

        LabelTextArea intro = new LabelTextArea(RmPlugin.getString("BILLING_FEES_WIZ_STEP1_INTRO"));
        setLayout(new BorderLayout());
        add(intro, BorderLayout.NORTH);
        add(nameField, BorderLayout.CENTER);
        nameField.addChangeListener(new WizardStepListener(this));
        setResources(resources);
    }

    public String toString() {
        return "FeeWizard FeeProfileNameStep: ";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Widgets.wizard.WizardStep#getNextTitle()
     */
    public String getNextTitle() {
        return FeeWizard.getStep2Title(wizard);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Widgets.wizard.WizardStep#getPreviousTitle()
     */
    public String getPreviousTitle() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Widgets.wizard.WizardStep#isFirstStep()
     */
    public boolean isFirstStep() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Widgets.wizard.WizardStep#isLastStep()
     */
    public boolean isLastStep() {
        return false;
    }

    public void cleanUp() {
    // no-op
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Widgets.wizard.WizardStep#setModal(boolean)
     */
    public void setModal(boolean modal) {

        // Button 2 and the name field are enabled only once the document is saved; setModal(false)
        // leaves both unchanged.
        if (modal) {
            FeesWizardDocument resources = (FeesWizardDocument) getResources();
            FeeWizard.getDialog(wizard).setButtonEnabled(2, resources.isSaved());
            nameField.setEnabled(resources.isSaved());
        }

        super.setModal(modal);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Widgets.wizard.WizardStep#getIcon()
     */
    public ImageIcon getIcon() {
        return ((FeesWizardDocument) getResources()).getIcon();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Widgets.wizard.WizardStep#onStepChange(boolean)
     */
    public void onStepChange(boolean onEntryToStep) {
        FeesWizardDocument resourcesUI = (FeesWizardDocument) getResources();
        // On entry the field is filled from the document only when it is saved. On exit the
        // entered name is always written back, even if it is invalid; validateStep does the
        // checking.
        if (onEntryToStep) {
            /*
             * disable page if we haven't saved yet
             */
            if (resourcesUI.isSaved()) {
                nameField.setEnteredName(resourcesUI.getProfileName());
                FeeWizard.getDialog(wizard).setButtonEnabled(2, true);
                nameField.setEnabled(true);
            }

        } else {
            /* need to save the ui values into the resources */
            resourcesUI.setProfileName(nameField.getEnteredName());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Widgets.wizard.WizardStep#validateStep(boolean)
     */
    public boolean validateStep(boolean displayErrors) {
        /*
         * Check the name is valid
         */
        boolean result = nameField.isNameValid();
        // The availability check runs only for names that pass the character check, and
        // displayErrors is passed on to it. The invalid-characters message is shown only from
        // here.
        if (result) {
            result = FeeWizard.getOwner(wizard).isNameAvailable(nameField.getEnteredName(), displayErrors);
        } else if (displayErrors) {
            ImaContext.getService().setIntPropertyOn(
                    this,
                    RmPlugin.getFormattedString(
                            "BILLING_INVALID_PROFILE_NAME_MSG",
                            new String[] { RmPlugin.getString("BILLING_INVALID_PROFILE_NAME_CHARS") }),
                    OperationResult.IMA_RESULT_BAD_PARAM);
        }

        return result;
    }

    public void focusFirstField() {
        nameField.focusNameField();
    }
    
    public String getHelpId() {
        return "rmsConfigure_Fees";
    }

    /**
     * Static accessors give same-package helpers access to the private fields.
     */
    static LabelledNameField getNameField(FeeProfileNameStep step) {
        return step.nameField;
    }

    static FeeWizard getWizard(FeeProfileNameStep step) {
        return step.wizard;
    }
}
