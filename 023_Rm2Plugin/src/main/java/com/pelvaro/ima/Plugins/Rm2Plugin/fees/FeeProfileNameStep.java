package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.LabelledNameField;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * First wizard step, collecting the profile name. Every change to the name field is reported
 * through WizardStepListener so the wizard can react.
 */
class FeeProfileNameStep extends BaseTabbedView {
    /** UI for the profile name */
    private LabelledNameField nameField;
    private final FeeWizard wizard;
    
    public FeeProfileNameStep(FeeWizard wizard, FeesWizardDocument resources) {
        super(false, false);
        
        this.wizard = wizard;
        
        nameField = new LabelledNameField("",
                "BILLING_FEE_PROFILE_NAME_LABEL",
                FeeProfileSelectionDocument.maxProfileNameLength,
                "BILLING_INVALID_PROFILE_NAME_CHARS");

        LabelTextArea intro = new LabelTextArea(RmPlugin.getString("BILLING_FEES_WIZ_STEP1_INTRO"));
        setLayout(new BorderLayout());
        add(intro, BorderLayout.NORTH);
        add(nameField, BorderLayout.CENTER);
        nameField.addTextListener(new WizardStepListener(this));
        setOwner(resources);
    }

    public String toString() {
        return "FeeWizard FeeProfileNameStep: ";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#getTitle()
     */
    public String getTitle() {
        return FeeWizard.getStep2Title(wizard);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#getDescription()
     */
    public String getDescription() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#isEnabled()
     */
    public boolean isEnabled() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#isSelected()
     */
    public boolean isSelected() {
        return false;
    }

    public void cleanUp() {
    // no-op
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#refresh()
     */
    public void refresh() {
        // Runs each time the step is shown: button 2 and the name field are enabled only once the
        // document is saved.
        FeesWizardDocument resources = (FeesWizardDocument) getOwner();
        FeeWizard.getDialog(wizard).setButtonEnabled(2, resources.isSaved());
        nameField.setEnabled(resources.isSaved());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#getIcon()
     */
    public ImageIcon getIcon() {
        return ((FeesWizardDocument) getOwner()).getIcon();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.tabs.BaseView#setActive2(boolean)
     */
    public void setActive2(boolean onEntryToStep) {
        FeesWizardDocument resourcesUI = (FeesWizardDocument) getOwner();
        // On entry the field is filled from the document only when it is saved. On exit the
        // entered name is always written back, even if it is invalid; setExpanded does the
        // checking.
        if (onEntryToStep) {
            /*
             * disable page if we haven't saved yet
             */
            if (resourcesUI.isSaved()) {
                nameField.setText(resourcesUI.getProfileName());
                FeeWizard.getDialog(wizard).setButtonEnabled(2, true);
                nameField.setEnabled(true);
            }

        } else {
            /* need to save the ui values into the resources */
            resourcesUI.setProfileName(nameField.getText());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#setExpanded(boolean)
     */
    public boolean setExpanded(boolean displayErrors) {
        /*
         * Check the name is valid
         */
        boolean result = nameField.hasValidName();
        // The availability check runs only for names that pass the character check, and
        // displayErrors is passed on to it. The invalid-characters message is shown only from
        // here.
        if (result) {
            result = FeeWizard.getOwner(wizard).isNameAvailable(nameField.getText(), displayErrors);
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

    public void onFocus() {
        nameField.focusField();
    }
    
    public String getTitle2() {
        return "rmsConfigure_Fees";
    }

    /**
     * Static accessors give same-package helpers access to the private fields.
     */
    static LabelledNameField nameFieldOf(FeeProfileNameStep step) {
        return step.nameField;
    }

    static FeeWizard wizardOf(FeeProfileNameStep step) {
        return step.wizard;
    }
}
