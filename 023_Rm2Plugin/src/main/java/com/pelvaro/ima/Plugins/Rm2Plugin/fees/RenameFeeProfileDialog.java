/*
 * Dialog that asks for a new fee profile name and accepts it only when the name passes the
 * character check and the selection view reports it as available.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.TextInputDialog;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

class RenameFeeProfileDialog extends TextInputDialog {
    private final FeeProfileSelectionView panel;

    public RenameFeeProfileDialog(FeeProfileSelectionView panel,
            String initialName, FeeProfileSelectionView owner) {
        super("BILLING_FEE_PROFILE_RENAME_TITLE",
                initialName, "BILLING_FEE_PROFILE_NAME_LABEL",
                FeeProfileSelectionDocument.maxProfileNameLength,
                "BILLING_INVALID_PROFILE_NAME_CHARS");
        this.panel = panel;
    }
    
    /**
     * Returns true only if both checks pass; an invalid name fails at once without the
     * availability call, and its error is posted only when displayErrors is set, while for the
     * availability check the view receives displayErrors and does its own reporting.
     */
    public boolean setExpanded(boolean displayErrors) {
        boolean result = nameField.hasValidName();
        if (result) {
            // The character check reads nameField, while availability is checked on getEnteredText.
            result = panel.isNameAvailable(getEnteredText(), displayErrors);
        } else if (displayErrors) {
            // The message quotes the allowed-characters text and is posted against this dialog
            // with a bad-parameter result code.
            ImaContext.getService().setIntPropertyOn(this,
                    RmPlugin.getFormattedString(
                    "BILLING_INVALID_PROFILE_NAME_MSG",
                    new String[] { RmPlugin.getString("BILLING_INVALID_PROFILE_NAME_CHARS") }),
                            OperationResult.IMA_RESULT_BAD_PARAM);
        }
        
        return result;
    }
}
