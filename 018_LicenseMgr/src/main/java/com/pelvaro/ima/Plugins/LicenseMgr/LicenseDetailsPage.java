/*
 * Fourth wizard page. It shows the chosen license group's name and the model's selection label,
 * and offers a spinner for how many licenses to assign. setActive2(true) copies the selection and
 * quantity from the shared LicenseAssignModel into the widgets. setActive2(false) writes the
 * spinner value back to the model. updateQuantity and clearQuantity switch the spinner and
 * navigator button 15 together.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.LicenseMgr.model.WizardGroupRow;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class LicenseDetailsPage extends BaseTabbedView {
  JLabel typeLabel;
  JLabel countLabel;
  NumberSpinner quantitySpinner;
  KeyListener keyListener;
  /**
   * Both value labels show this text until setActive2 fills them.
   */
  String notApplicableText = LicenseStrings.getHost().getResourceString("IDS_NOTAPPLICABLE");

  public LicenseDetailsPage(final LicenseAssignModel wizard) {
    super(false, false);
    setLayout(new GridBagLayout());
    // labcon lays out full-width description rows with a 10-pixel gap below. idcon lays out the
    // value widget under each row, takes the spare vertical weight and stays at the top left.
    final GridBagConstraints labcon = new GridBagConstraints();
    final GridBagConstraints idcon = new GridBagConstraints();
    labcon.gridwidth = GridBagConstraints.REMAINDER;
    labcon.fill = GridBagConstraints.BOTH;
    labcon.weightx = 1.0;
    labcon.insets = new Insets(0, 0, 10, 0);
    idcon.gridwidth = GridBagConstraints.REMAINDER;
    idcon.weightx = 1.0;
    idcon.weighty = 1.0;
    idcon.anchor = GridBagConstraints.NORTHWEST;
    // group identifier
    final JLabel typeLabel1 =
    typeLabel = new JLabel(notApplicableText);
    countLabel = new JLabel(notApplicableText);
    LicensePlugin.makeBold(typeLabel);
    LicensePlugin.makeBold(countLabel);
    // how many
    final NumberSpinner quantitySpinner1 = quantitySpinner = new NumberSpinner(0, 1, 5, true);
    // This 1 to 100 range holds only until setActive2 replaces the maximum with the model's value.
    quantitySpinner.setMinValue(1);
    quantitySpinner.setMaxValue(100);
    // Pinning the minimum to the preferred size stops GridBagLayout from shrinking the spinner
    // when space is short.
    quantitySpinner.setMinimumSize(quantitySpinner.getPreferredSize());
    final LabelTextArea t1 = new LabelTextArea(
            LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_LTEXT1"));
    final LabelTextArea t2 = new LabelTextArea(
            LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_LTEXT5"));
    final String quantityStr =
            LicenseStrings.getHost().getResourceStringOrEmpty("NEW_ASSIGNMENT_LTEXT3");
    final JLabel quantLabel1 =
            new JLabel(MnemonicUtil.stripMnemonics(quantityStr));
    quantLabel1.setLabelFor(quantitySpinner);
    MnemonicUtil.setHotKey(quantLabel1, quantityStr);

    setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
    add(t1, labcon);
    add(typeLabel1, idcon);
    add(t2, labcon);
    add(countLabel, idcon);
    add(quantLabel1, labcon);
    add(quantitySpinner1, idcon);
    setPreferredSize(new Dimension(300, 300));
    setOwner(wizard);
  }

  public String getTitle() {
    return null;
  }

  public String getDescription() {
    return LicenseStrings.getWizardStep3Label();
  }

  public boolean isSelected() {
    return true;
  }

  public boolean isEnabled() {
    return false;
  }

  public String getTitle2() {
    return "jatAssignLicense4";
  }

  /**
   * With fill true, a model quantity of -1 means unset, so the spinner starts at the maximum. For
   * example, -1 with max 8 shows 8 with the spinner enabled, while max 1 shows 1 with it disabled.
   * With fill false, the spinner value is stored back into the model.
   */
  public void setActive2(boolean fill) {
    LicenseAssignModel model = (LicenseAssignModel) getOwner();
    if (fill) {
      WizardGroupRow r = model.getSelectedLicense();
      // With no selected row, the name label keeps the not-applicable text.
      String groupName = (r != null ? r.getName() : notApplicableText);
      typeLabel.setText(groupName);
      countLabel.setText(model.getSelectionLabel());
      int quantityVal = model.getQuantity();
      int maxQuantity = model.getMaxQuantity();
      if (quantityVal == -1) quantityVal = maxQuantity;
      quantitySpinner.setMaxValue(maxQuantity);
      quantitySpinner.setValue(quantityVal);
      quantitySpinner.setEnabled(maxQuantity > 1);
    } else {
      model.setQuantity(quantitySpinner.getValue());
    }
  }

  public boolean setExpanded(boolean forward) {
    return true;
  }

  public void refresh() {
    updateQuantity();
  }


  /**
   * Enables the spinner from its current maximum and enables button 15. clearQuantity reverses
   * both. getNavigator may return null, but getOwner is assumed non-null.
   */
  public void updateQuantity() {
    quantitySpinner.setEnabled(quantitySpinner.getMaxValue() > 1);
    LicenseAssignModel wiz = (LicenseAssignModel) getOwner();
    WizardPanel wizard = wiz.getNavigator();
    if (wizard != null) {
      wizard.setButtonEnabled(15, true);
    }
  }

  public void clearQuantity() {
    quantitySpinner.setEnabled(false);
    LicenseAssignModel wiz = (LicenseAssignModel) getOwner();
    WizardPanel wizard = wiz.getNavigator();
    if (wizard != null) {
      wizard.setButtonEnabled(15, false);
    }
  }

  public void onFocus() {
    // Focus moves to the spinner only when it can hold more than one value, the same test that
    // decides whether it is enabled.
    if (quantitySpinner.getMaxValue() > 1) {
      quantitySpinner.requestFocus();
    }
  }

  /**
   * Navigation keys are caught on the spinner, the only input on this page.
   */
  public void addNavigationKeyListener(KeyListener keyListener) {
    quantitySpinner.addKeyListener(keyListener);
  }
}
