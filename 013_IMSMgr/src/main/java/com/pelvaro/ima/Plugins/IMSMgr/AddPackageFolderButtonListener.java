/*
 * Handles the OK and Cancel results of the add-package-folder dialog. On OK it checks the trimmed
 * name's length, then its display-name validity, then that no cached name or folder name matches.
 * Only when all three checks pass does it record the name, mark the dialog confirmed and dispose
 * it. A failed check shows its message, or stops after validateDisplayName, and skips the dispose.
 * Cancel marks the dialog unconfirmed and disposes it, and every result returns true; for example,
 * a 41-character trimmed name only shows the length error.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;
import com.pelvaro.ima.Ext.Framework.ui.DialogManager;

class AddPackageFolderButtonListener extends ButtonListener
{
    private final AddPackageFolderDialog dialog;

    AddPackageFolderButtonListener(AddPackageFolderDialog dialog, int buttons)
    {
        super(buttons);
        this.dialog = dialog;
    }

    public boolean buttonPressed(int result)
    {
        if (result == 16)
        {
            if (DebugLog.debugEnabled)
                DebugLog.log("AddPackageFolderDlg::buttonPressed - OK_BUTTON");

            String name = AddPackageFolderDialog.getFolderNameField(dialog).getText().trim();
            // The length message stops processing, so validateDisplayName does not run on a
            // name over 40 characters.
            if (name.length() > 40)
            {
                MessageBox.showFolderNameLengthError(AppServices.localize("AddPackageFolderCaption"));
                return true;
            }

            // A null result from validateDisplayName means the name was rejected, so the method
            // returns without the uniqueness check or the dispose.
            String psRet = AppServices.validateDisplayName(name, AppServices.localize("AddPackageFolderCaption"));
            if (psRet == null)
            {
                // it's not valid
                return true;
            }

            // The name must match neither a cached name nor a folder name looked up with a null
            // first argument; either hit shows the not-unique message.
            if (AppServices.getCache().containsName(AddPackageFolderDialog.getFolderNameField(dialog).getText()) || AppServices.getCache().containsFolderName(null, AddPackageFolderDialog.getFolderNameField(dialog).getText()))
            {
                MessageBox.showFolderNameNotUniqueError(AppServices.localize("AddPackageFolderCaption"));
            }
            else
            {
                dialog.folderName = AddPackageFolderDialog.getFolderNameField(dialog).getText();

                AddPackageFolderDialog.setConfirmed(dialog, true);
                DialogManager.getInstance().dispose(AddPackageFolderDialog.getDialog(dialog));
            }
        }
        else if (result == 4) // Cancel button
        {
            AddPackageFolderDialog.setConfirmed(dialog, false);
            DialogManager.getInstance().dispose(AddPackageFolderDialog.getDialog(dialog));
        }
        return true;
    }
}
