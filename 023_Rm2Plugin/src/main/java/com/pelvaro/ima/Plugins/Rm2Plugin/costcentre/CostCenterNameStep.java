/*
 * Shows the name entry step of the cost centre wizard: an intro label over a LabelledNameField
 * whose text changes go to a NameFieldListener. refresh keeps wizard button 2 and the field
 * disabled until the owning document reports it is completed; once it is, activation fills the
 * field with a generated unique name, enables both and focuses the field. Leaving the step stores
 * the entered text as the document's name. setExpanded checks the text's characters, then asks the
 * wizard's owner whether the name is free.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.LabelledNameField;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

/**
 * A class to handle UI for the name step of the cost center wizard
 */

class CostCenterNameStep extends BaseTabbedView {
  /**
   * Field starts empty. setActive2 fills in a generated name once the document is completed.
   */
  private LabelledNameField nameField;
  private final CostCentreWizard wizard;

  public CostCenterNameStep(CostCentreWizard wizard, CostCentreWizardDocument document) {
    super(false, false);

    this.wizard = wizard;

    // The length limit is CostCentreDocument.maxMembers, and the last key is the same
    // invalid-characters string that setExpanded puts into its error message.
    nameField = new LabelledNameField("", "BILLING_COST_CENTRE_NAME_LABEL", CostCentreDocument.maxMembers,
        "BILLING_INVALID_COST_CENTER_NAME_CHARS");
    LabelTextArea hdrLabel = new LabelTextArea(RmPlugin.getString("BILLING_COST_CENTER_WIZ_STEP1_INTRO"));

    setLayout(new BorderLayout());
    add(hdrLabel, BorderLayout.NORTH);
    add(nameField, BorderLayout.CENTER);
    // The listener gets this step and reaches the field and wizard through the static accessors at
    // the end of the class.
    nameField.addTextListener(new NameFieldListener(this));

    setOwner(document);
  }

  public String toString() {
    return "CostCenterWizardStep Name Step: ";
  }

  public String getTitle() {
    return CostCentreWizard.getSecondStepText(wizard);
  }

  public String getDescription() {
    return null;
  }

  public boolean isEnabled() {
    return true;
  }

  public boolean isSelected() {
    return false;
  }

  public void cleanup() {
  }

  /**
   * Runs each time the step is shown: until the document is completed, wizard button 2 and the
   * name field stay disabled.
   */
  public void refresh() {
    CostCentreWizardDocument doc = (CostCentreWizardDocument) getOwner();
    CostCentreWizard.getWizardPanel(wizard).setButtonEnabled(2, doc.isCompleted());
    nameField.setEnabled(doc.isCompleted());
  }

  public ImageIcon getIcon() {
    return ((CostCentreWizardDocument) getOwner()).getIcon();
  }

  public void setActive2(boolean active) {
    CostCentreWizardDocument doc = (CostCentreWizardDocument) getOwner();

    if (active) {
      if (doc.isCompleted()) {
        // Each activation on a completed document overwrites any typed text with a newly generated
        // unique name.
        nameField.setText(doc.generateUniqueName());
        CostCentreWizard.getWizardPanel(wizard).setButtonEnabled(2, true);
        nameField.setEnabled(true);
        onFocus();
      }
    } else
      doc.setName(nameField.getText());
  }

  public boolean setExpanded(boolean active) {
    boolean result = nameField.hasValidName();
    if (result) {
      // The availability check is reached only for names that pass the character check, and active
      // is passed on to it unchanged.
      result = wizard.owner.isNameAvailable(nameField.getText(), active);
    } else if (active) {
      // An invalid name is reported only when active is true; with active false the method just
      // returns false.
      ImaContext.getService().setIntPropertyOn(
          this,
          RmPlugin.getFormattedString("BILLING_INVALID_COST_CENTER_NAME_MSG",
              (new String[] { RmPlugin.getString("BILLING_INVALID_COST_CENTER_NAME_CHARS") })), OperationResult.IMA_RESULT_BAD_PARAM);
    }
    return result;
  }

  public void onFocus() {
    nameField.focusField();
  }

  public String getTitle2() {
    return "rmsNew_Cost_Center";
  }

  // Accessors used by NameFieldListener
  static LabelledNameField getNameField(CostCenterNameStep step) {
    return step.nameField;
  }

  static CostCentreWizard getWizard(CostCenterNameStep step) {
    return step.wizard;
  }
}
