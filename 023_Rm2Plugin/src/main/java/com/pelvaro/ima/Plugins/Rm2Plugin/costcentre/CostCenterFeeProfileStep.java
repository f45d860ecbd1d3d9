/*
 * Shows the fee profile selection step of the cost centre wizard, with an intro label above a
 * FeeProfilesPanel. When the step becomes active, setActive2 loads the document's profiles and
 * stored selection into the panel. When it goes inactive, setActive2 writes the panel's selection
 * back to the document. setExpanded can raise a one-time prompt when the selected profile's
 * description equals a fixed string, and isEnabled and getDescription follow the wizard's
 * details-enabled flag.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

/**
 * A class to handle UI for the fee profile selection step of the cost center
 * wizard
 */

class CostCenterFeeProfileStep extends BaseTabbedView {
  private FeeProfilesPanel feeProfileList;
  /**
   * Counts setExpanded calls made with active true; the prompt check runs only while it is still
   * zero, so it fires at most once per step instance.
   */
  private int confirmCount;
  private final CostCentreWizard wizard;

  public CostCenterFeeProfileStep(CostCentreWizard wizard, CostCentreWizardDocument doc) {
    super(false, false);

    this.wizard = wizard;
    feeProfileList = new FeeProfilesPanel(this);
    confirmCount = 0;
    LabelTextArea hdrLabel = new LabelTextArea(RmPlugin.getString("BILLING_COST_CENTER_WIZ_STEP4_INTRO"));

    setLayout(new BorderLayout());
    add(hdrLabel, BorderLayout.NORTH);
    add(feeProfileList, BorderLayout.CENTER);
    setOwner(doc);
  }

  public String toString() {
    return "CostCenterWizard Fee Profiles Step: ";
  }

  public String getTitle() {
    return null;
  }

  public String getDescription() {
    // A description is returned only when details are disabled; when details are enabled it is
    // null.
    return CostCentreWizard.isDetailsEnabled(wizard) ? null : CostCentreWizard.getSecondStepText(wizard);
  }

  public boolean isEnabled() {
    return CostCentreWizard.isDetailsEnabled(wizard) ? true : false;
  }

  public boolean isSelected() {
    return true;
  }

  public void cleanup() {
  }

  public void refresh() {
  }

  public ImageIcon getIcon() {
    return ((CostCentreWizardDocument) getOwner()).getIcon();
  }

  public void setActive2(boolean active) {
    CostCentreWizardDocument doc = (CostCentreWizardDocument) getOwner();

    // The profile list is pushed into the panel before the stored selection, and deactivation
    // copies the panel's selection back into the document.
    if (active) {
      feeProfileList.setFeeProfiles(doc.getFeeProfiles());
      feeProfileList.setSelectedFeeProfile(doc.getSelectedFeeProfile());
    } else
      doc.setSelectedFeeProfile(feeProfileList.getSelectedFeeProfile());
  }

  public boolean setExpanded(boolean active) {
    boolean result = true;

    // Because && short-circuits, confirmCount increments only when active is true.
    // getSelectedFeeProfile() must return a non-null profile here or getDescription throws.
    if (active && confirmCount++ == 0 && feeProfileList.getSelectedFeeProfile().getDescription().equals("930FC42-4A58-DE68-B31E-17ED01F63229"))
      if (((CostCentreWizardDocument) getOwner()).getFeeProfiles().size() > 0) {
        // When profiles exist, only choice 0 lets the step proceed; any other answer makes the
        // method return false.
        result = ImaContext.getService().showChoiceIn(this,
            RmPlugin.getString("BILLING_COST_CENTER_NO_FP_CONFIRM"),
            RmPlugin.getString("BILLING_COST_CENTER_NO_FP_WARNING_TITLE"), 0, 1) == 0;
      } else {
        // With no profiles at all there is nothing to pick, so only an informational warning is
        // shown and result stays true.
        ImaContext.getService().showInfo(RmPlugin.getString("BILLING_COST_CENTER_NO_FP_WARNING"),
            RmPlugin.getString("BILLING_COST_CENTER_NO_FP_WARNING_TITLE"), 2);
      }
    return result;
  }

  public void onFocus() {
    feeProfileList.focusBox();
  }

  public String getTitle2() {
    return "rmsNew_Cost_Center";
  }
}
