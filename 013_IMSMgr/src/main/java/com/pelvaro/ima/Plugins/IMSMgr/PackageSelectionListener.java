/*
 * On OK, stores a new default package in the database when the combo box selection differs from
 * the dialog's default index. Cancel only logs, and every result returns true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;

class PackageSelectionListener extends ButtonListener
{
    private final ApplicationDialog dialog;

    PackageSelectionListener(ApplicationDialog dialog, int buttons)
    {
        super(buttons);
        this.dialog = dialog;
    }

    public boolean buttonPressed(int result)
    {
        if (result == 16) // OK button
        {
            int newIndex = ApplicationDialog.getPackageComboBox(dialog).getSelectedIndex();
            if (ApplicationDialog.getDefaultIndex(dialog) != newIndex)
            {
                Package oldPkg = null;
                // Index 0 is treated as no package, so the old or new package stays null there. A
                // new package needs newIndex above 0, which also turns -1 into null. For example,
                // default index 2 and new index 0 pass the platform of the package at index 2 as
                // oldAssignType, along with a null new package.
                if (ApplicationDialog.getDefaultIndex(dialog) != 0)
                {
                    oldPkg = (Package) ApplicationDialog.getPackageModel(dialog).getElementAt(ApplicationDialog.getDefaultIndex(dialog));
                }
                short oldAssignType = 0;
                if (oldPkg != null)
                {
                    oldAssignType = (short) oldPkg.getPlatform();
                }
                Package newPkg = null;
                if (newIndex > 0)
                {
                    newPkg = (Package) ApplicationDialog.getPackageModel(dialog).getElementAt(newIndex);
                }
                // Apply default package to database
                AppServices.getDatabase().setDefaultPackage(newPkg, ApplicationDialog.getCurrentPackage(dialog), oldAssignType);
            }
        }
        else if (result == 4) // Cancel button
        {
            if (DebugLog.debugEnabled)
                DebugLog.log("ApplicationProperties::cancelButton pressed");
        }
        return true;
    }
}
