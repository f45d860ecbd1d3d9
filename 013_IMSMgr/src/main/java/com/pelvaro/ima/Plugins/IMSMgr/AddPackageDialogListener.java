/*
 * Handles the add-package dialog's buttons. On OK it validates the entered package name, checks
 * that the name is unique, and checks the installer file path, then adds the package to the
 * database and marks the main frame modified. All dialog state is read and written through static
 * accessors on AddPackageDialog: the name, file path, folder path and accepted flag. The method
 * returns false only for a name over 40 characters, after shortening the field, and returns true
 * on every other path.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeKey;
import com.pelvaro.ima.Ext.Framework.ui.AppFrame;
import com.pelvaro.ima.Ext.Framework.ui.DialogTitle;

class AddPackageDialogListener extends ButtonListener
{
    private final AddPackageDialog dialog;

    AddPackageDialogListener(AddPackageDialog dialog, int buttonFlags)
    {
        super(buttonFlags);
        this.dialog = dialog;
    }

    public boolean buttonPressed(int buttonId)
    {
        // OK button
        if(buttonId == 16)
        {
            if(DebugLog.debugEnabled)
                DebugLog.log("AddPackageDlg::buttonPressed - OK_BUTTON");
            // The name is taken trimmed, so surrounding spaces neither count toward the limit nor
            // reach validation.
            String pkgName = AddPackageDialog.getPackageNameField(dialog).getText().trim();
            // package names are limited to 40 characters
            if(pkgName.length() > 40)
            {
                MessageBox.showPackageNameLengthError(AppServices.localize("AddPackageCaption"));
                // The field is cut to its first 40 characters before returning, so a 45-character
                // name is left showing only its first 40.
                AddPackageDialog.getPackageNameField(dialog).setText(pkgName.substring(0, 40));
                return false;
            }
            // validateName may return null, and then nothing is stored and the accepted flag keeps
            // its earlier value.
            pkgName = AppServices.validateName(pkgName, AppServices.localize("AddPackageCaption"));
            // The parent stays DEFAULT_KEY unless the folder context's key has type 122, in which
            // case that key becomes the parent.
            NodeKey parent = AppServices.DEFAULT_KEY;
            if(pkgName != null)
            {
                AddPackageDialog.setPackageName(dialog, pkgName);
                // With no folder context the name is stored but the uniqueness check and the add
                // are both skipped.
                if(AddPackageDialog.getFolderContext(dialog) == null)
                    return true;
                if(AddPackageDialog.getFolderContext(dialog).getKey().getType() == 122)
                    parent = AddPackageDialog.getFolderContext(dialog).getKey();
                // A name that already exists inside the parent, or anywhere in the cache, is
                // rejected with an error, and the accepted flag is left unset.
                if(AppServices.getCache().containsInFolder(parent, pkgName) || AppServices.getCache().containsName(pkgName))
                    MessageBox.showPackageNameNotUniqueError(AppServices.localize("AddPackageCaption"));
                else
                    AddPackageDialog.setAccepted(dialog, true);
            }
            if(AddPackageDialog.isAccepted(dialog))
            {
                // Clearing the flag first means that after this block it is true only if the file
                // path passes both the installer check and the network check.
                AddPackageDialog.setAccepted(dialog, false);
                Package pkg = new Package();
                String filePath = AddPackageDialog.getFilePathField(dialog).getText();
                if(AppServices.isInstallerFile(filePath) && AppServices.checkNetworkFilePath(filePath))
                {
                    AddPackageDialog.setAccepted(dialog, true);
                    AddPackageDialog.setFilePath(dialog, filePath);
                    pkg.setName(AddPackageDialog.getPackageName(dialog));
                    pkg.setDescription(AddPackageDialog.getFilePath(dialog));
                    // The folder path gets its own String copy of the file path, which is also
                    // stored as the package description.
                    AddPackageDialog.setFolderPath(dialog, new String(AddPackageDialog.getFilePath(dialog)));
                    if(DebugLog.debugEnabled)
                        DebugLog.log((new StringBuffer()).append("\tIMSReferences.getPluginClass().IsServerMFXPFR1() = ").append(AppServices.getPlugin().isServerMFXPFR1()).toString());
                    if(AppServices.getPlugin().isServerMFXPFR1())
                    {
                        // The extension is the text after the last dot, so a path ending in
                        // Setup.MSI yields msi. A path with no usable dot stays whole.
                        int dotIndex = filePath.lastIndexOf('.');
                        if(dotIndex > 0 && dotIndex < filePath.length() - 1)
                            filePath = filePath.substring(dotIndex + 1).toLowerCase();
                        if(filePath.equals("msi"))
                        {
                            String message = AppServices.localize("ADD_MSI_XFORM_MESSAGE");
                            // Only a return of 0 from the confirm prompt adds an MSI transform for
                            // the package under the same parent.
                            if(0 == AppFrame.getInstance().showConfirm(message, DialogTitle.create(AppServices.localize("InstallationManagement")), 0))
                                AppServices.getSettings().addMsiTransform(pkg, parent);
                        }
                    }
                    if(AppServices.getPlugin().supportsExtendedAdd())
                        AppServices.getDatabase().addPackageExtended(pkg, parent);
                    else
                        AppServices.getDatabase().addPackage(pkg, parent);
                    AppFrame.getInstance().setModified(true);
                }
            }
        } else
        if(buttonId == 4)
            dialog.hideDialog();
        return true;
    }
}
