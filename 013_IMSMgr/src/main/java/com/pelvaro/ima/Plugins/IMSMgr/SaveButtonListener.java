/*
 * On OK, copies the package dialog's fields into its owner object and disposes the properties
 * dialog. Cancel disposes it without copying, and every result returns true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;
import com.pelvaro.ima.Ext.Framework.ui.DialogManager;

class SaveButtonListener extends ButtonListener
{
    private final PackageDialog dialog;

    SaveButtonListener(PackageDialog dialog, int buttons)
    {
        super(buttons);
        this.dialog = dialog;
    }

    public boolean buttonPressed(int result)
    {
        // OK button: saving the changes
        if (result == 16)
        {
            PackageDialog.getOwner(dialog).setSetupPath(PackageDialog.getCommandLineField(dialog).getText());
            PackageDialog.getOwner(dialog).setSetupArgs(PackageDialog.getUninstallCommandLineField(dialog).getText());
            // The transform list's entries are copied in list order into a new array and set as
            // the owner's languages, and an empty list gives an empty array. Each entry must be a
            // String, or the cast throws ClassCastException.
            int size = PackageDialog.getTransformListModel(dialog).getSize();
            String[] temp = new String[size];
            for (int i = 0; i < size; i++)
            {
                temp[i] = (String) PackageDialog.getTransformListModel(dialog).getElementAt(i);
            }
            PackageDialog.getOwner(dialog).setLanguages(temp);

            DialogManager.getInstance().dispose(PackageDialog.getPropertiesDialog(dialog));
            return true;
        }
        else if (result == 4) // Cancel button
        {
            DialogManager.getInstance().dispose(PackageDialog.getPropertiesDialog(dialog));
            return true;
        }
        else
        {
            return true;
        }
    }
}
