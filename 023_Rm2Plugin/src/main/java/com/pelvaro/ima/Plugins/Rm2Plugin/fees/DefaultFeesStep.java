package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;

/**
 * Final step of the fee wizard, editing the default fees. In editing mode it is also the first
 * step, so it has no Back target.
 */
class DefaultFeesStep extends BaseTabbedView {

    private FeesDefaultPanel feeList;
    private final FeeWizard wizard;
    
    public DefaultFeesStep(FeeWizard wizard, FeesWizardDocument resources) {
        super(false, false);
        this.wizard = wizard;
        
        feeList = new FeesDefaultPanel(this);

        LabelTextArea intro = new LabelTextArea(RmPlugin.getString("BILLING_FEES_WIZ_STEP2_INTRO"));
        setLayout(new BorderLayout());
        add(intro, BorderLayout.NORTH);
        add(feeList, BorderLayout.CENTER);
        setOwner(resources);
    }

    public String toString() {
        return "FeeWizard DefaultFeesStep: ";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#getTitle()
     */
    public String getTitle() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#getDescription()
     */
    public String getDescription() {
        // In editing mode the name step is not offered, so there is no previous step to name.
        if (FeeWizard.isEditing(wizard))
            return null;
        
        return FeeWizard.getStep1Title(wizard);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#isEnabled()
     */
    public boolean isEnabled() {
        if (FeeWizard.isEditing(wizard))
            return true;
        else
            return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#isSelected()
     */
    public boolean isSelected() {
        return true;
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
        // Runs each time the step is shown: button 2 and the fee list are enabled only once the
        // document is saved.
        FeesWizardDocument resources = (FeesWizardDocument) getOwner();
        FeeWizard.getDialog(wizard).setButtonEnabled(2, resources.isSaved());
        feeList.setEnabled(resources.isSaved());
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

        // Entry only ever enables controls; with an unsaved document it leaves the state that
        // refresh set. Exit always copies the panel's fees back into the document.
        if (onEntryToStep) {
            /*
             * disable page if we haven't saved yet
             */
            if (resourcesUI.isSaved()) {
                feeList.setFees(resourcesUI.getSettings());
                FeeWizard.getDialog(wizard).setButtonEnabled(2, true);
                feeList.setEnabled(true);
            }

        } else {
            /*
             * save and exit
             */
            resourcesUI.setSettings(feeList.getFees());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.ActionButton#setExpanded(boolean)
     */
    public boolean setExpanded(boolean displayErrors) {
       // This step has no checks of its own and always allows finishing.
       return true;
    }
    
    public void onFocus() {
        feeList.focusSystemSettings();
    }
    
    public String getTitle2() {
        return "rmsConfigure_Fees";
    }
}
