/*
 * Renames an existing cost centre in a dialog that starts with its current name and uses the same
 * length limit and character rules as the wizard's name step. setExpanded accepts the entered text
 * only if it passes the field's character check and the owning list panel reports it available. An
 * invalid name posts the invalid-characters message, but only when active is true.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.TextInputDialog;

/**
 * A class to handle renaming cost centers
 */

class CostCenterRenameDialog extends TextInputDialog {
  private final CostCentreListPanel owner;

  public CostCenterRenameDialog(CostCentreListPanel owner, String ccname) {
    super("BILLING_COST_CENTRE_RENAME_TITLE", ccname, "BILLING_COST_CENTRE_NAME_LABEL", CostCentreDocument.maxMembers,
        "BILLING_INVALID_COST_CENTER_NAME_CHARS");

    this.owner = owner;
  }

  public boolean setExpanded(boolean active) {
    boolean result = nameField.hasValidName();
    if (result) {
      result = owner.isNameAvailable(getEnteredText(), active);
    } else if (active) {
      ImaContext.getService().setIntPropertyOn(
          this,
          RmPlugin.getFormattedString("BILLING_INVALID_COST_CENTER_NAME_MSG",
              (new String[] { RmPlugin.getString("BILLING_INVALID_COST_CENTER_NAME_CHARS") })), OperationResult.IMA_RESULT_BAD_PARAM);
    }
    return result;
  }
}
