/*
 * Shows the member selection step of the cost centre wizard. The constructor wires an
 * AccountEnumerationView fed by a UserSalProvider to a UserPickerPanel backed by a
 * DomainEnumUserDisplay, gives the picker to the document and starts type enumeration at once. On
 * activation with a completed document, stored members are loaded into the enumerator; on
 * deactivation the picker is closed and the configured users are copied back into the document.
 * setActive asks for confirmation when no user is selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.DomainEnumUserDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A class to handle UI for the user enumeration step of the cost center wizard
 */

class CostCenterUserStep extends BaseTabbedView implements UserListListener {
  private UserPickerPanel userList;
  private DomainEnumUserDisplay userPanel;
  private AccountEnumerationView userEnumerator;
  private final CostCentreWizard wizard;

  public CostCenterUserStep(CostCentreWizard wizard, CostCentreWizardDocument doc) {
    super(false, false);

    this.wizard = wizard;

    userEnumerator = new AccountEnumerationView(RmPlugin.getInstance(), new UserSalProvider(RmPlugin
        .getInstance()), new NoOpDocumentHandler(this), false);
    userPanel = new DomainEnumUserDisplay(this, null, new Dimension(250, 225));
    userList = new UserPickerPanel(2, false, this, false, userPanel);

    userEnumerator.addView(userList);
    // The document is handed the picker during construction, before the step is ever shown.
    doc.setUserList(userList);

    // Flags are reset before type enumeration is requested, and the request runs in the
    // constructor rather than on activation.
    userEnumerator.resetFlags();
    userEnumerator.requestEnumerateTypes();

    setLayout(new BorderLayout());
    add(userList, BorderLayout.CENTER);

    setOwner(doc);
  }

  public String toString() {
    return "CostCenterWizardStep User Enumeration Step: ";
  }

  public String getTitle() {
    return CostCentreWizard.getThirdStepText(wizard);
  }

  public String getDescription() {
    // A description is returned only when the wizard is not editing; otherwise it is null.
    return CostCentreWizard.isEditing(wizard) ? null : CostCentreWizard.getFirstStepText(wizard);
  }

  public boolean isEnabled() {
    return CostCentreWizard.isEditing(wizard) ? true : false;
  }

  public boolean isSelected() {
    return false;
  }

  public void cleanup() {
  }

  /**
   * Runs each time the step is shown: until the document is completed, wizard button 2 and the
   * user controls stay disabled.
   */
  public void refresh() {
    CostCentreWizardDocument doc = (CostCentreWizardDocument) getOwner();
    CostCentreWizard.getWizardPanel(wizard).setButtonEnabled(2, doc.isCompleted());
    userPanel.setBusy(doc.isCompleted());
  }

  public boolean setActive(boolean active) {
    boolean result;
    // The base class decides first; the no-users prompt runs only if that succeeds and the step is
    // activating. For example, with 0 users selected, choosing option 1 makes the result false.
    result = super.setActive(active);

    if (result && active && userPanel.getSelectedCount() < 1) {
      result = ImaContext.getService().showChoiceIn(this,
          RmPlugin.getString("BILLING_COST_CENTER_NO_USERS_WARNING"),
          RmPlugin.getString("BILLING_COST_CENTER_NO_USERS_WARNING_TITLE"), 0, 1) == 0;
    }
    return result;
  }

  public ImageIcon getIcon() {
    return ((CostCentreWizardDocument) getOwner()).getIcon();
  }

  public void setActive2(boolean active) {
    CostCentreWizardDocument doc = (CostCentreWizardDocument) getOwner();

    if (active) {
      if (doc.isCompleted()) {
        Vector members = doc.getMembers();
        // With an empty member list the enumerator and picker are left untouched, but button 2 is
        // still enabled below.
        if (members.size() > 0) {
          userEnumerator.setConfiguredUsers(members);
          userEnumerator.setBusy(false);
          userList.setActive2(true);
        }
        CostCentreWizard.getWizardPanel(wizard).setButtonEnabled(2, true);
        userPanel.setBusy(true);
      }
    } else {
      // tryClose runs before the users are read back, and the document's members are replaced by
      // whatever the enumerator holds, including an empty list.
      userList.tryClose();
      doc.setMembers(userEnumerator.getConfiguredUsers());
    }
  }

  public boolean setExpanded(boolean active) {
    return true;
  }

  /**
   * List size changes are ignored; this step only reads the configured users when it is
   * deactivated.
   */
  public void UserListChanged(int itemCount) {
  }

  public void onFocus() {
    userPanel.requestAvailableFocus();
  }

  public String getTitle2() {
    return "rmsNew_Cost_Center";
  }

  /**
   * Toggles editing on the picker and enables or disables wizard button 2 to match.
   */
  public void setUserListVisible(boolean enable) {
    if (enable) {
      userList.enableEditing();
    } else {
      userList.disableEditing();
    }
    CostCentreWizard.getWizardPanel(wizard).setButtonEnabled(2, enable);
  }
}
