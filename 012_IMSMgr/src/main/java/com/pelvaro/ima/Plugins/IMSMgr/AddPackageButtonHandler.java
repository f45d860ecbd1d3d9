/*
 * Checks the Add Package dialog's input when a button is pressed and, on OK, builds a Package
 * record and hands it to the plugin. The name is trimmed and checked against a 40-character limit.
 * It is then validated and checked for uniqueness, and the outcome is stored in the dialog's
 * accepted flag. Only an accepted dialog goes on to the install-path checks. So the dialog's
 * accepted, name, selected-path and default-path fields are shared state that later steps read
 * back. The only false return is for an over-long name, which keeps the dialog open.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * Handles the results of the AddPackage dialog.
 */
class AddPackageButtonHandler extends InputBinding
{
    private final AddPackageDialog owner;
    AddPackageButtonHandler(AddPackageDialog owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean matches(int Result)
    {
        // 16 is treated as OK and 4 as Cancel; any other id does nothing and returns true.
        if (Result == 16) // OK button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("AddPackageDlg::buttonPressed - OK_BUTTON");
            
            // Validate the package name.
            String szPackageName = AddPackageDialog.getNameField(owner).getText().trim();
            // A name over 40 characters is cut to its first 40 in the field and false is returned,
            // so the user sees the shortened name before pressing OK again; e.g. a 45-character
            // name is left showing its first 40.
            if ( szPackageName.length() > 40 )
            {
                MessageBoxes.showPackageNameLengthError( ResourceStrings.getString("AddPackageCaption") );
                AddPackageDialog.getNameField(owner).setText( szPackageName.substring(0,40) );
                return false;
            }
            // A null result skips the naming block, leaving the accepted flag as any earlier press
            // set it for the check further down.
            szPackageName = ResourceStrings.validatePackageName( szPackageName, ResourceStrings.getString("AddPackageCaption") );
            // Packages target emptyObjectA unless the parent folder qualifies below; the same id
            // feeds the uniqueness check, the transform step and the add calls.
            HexId folderObjID = ResourceStrings.emptyObjectA;
            if (szPackageName != null)
            {
                AddPackageDialog.setPackageName(owner, szPackageName);
                
                // With no folder context the name is stored but nothing is added and true is
                // returned.
                if (AddPackageDialog.getFolderContext(owner) == null)
                    return true;
                
                // Use the parent folder's id only when it is of type 122.
                int parentFolderObjectType = AddPackageDialog.getFolderContext(owner).getFolderKey().getMid();                
                if( parentFolderObjectType == 122 )
                {
                    folderObjID = AddPackageDialog.getFolderContext(owner).getFolderKey();
                }
                
                // Check to make sure that the name doesn't already exist
                if (ResourceStrings.getCache().containsPackage(folderObjID, szPackageName) || ResourceStrings.getCache().hasFolderNamed(szPackageName))
                {
                    // A name already used in the target folder, or by any folder, clears accepted
                    // so nothing is added.
                    MessageBoxes.showPackageNameNotUnique(ResourceStrings.getString("AddPackageCaption"));
                    AddPackageDialog.setAccepted(owner, false);
                }
                else
                    AddPackageDialog.setAccepted(owner, true);
            }
            if (AddPackageDialog.isAccepted(owner))
            {
                // Accepted is cleared before the path checks so a rejected path leaves the dialog
                // not accepted; it is set back only once both checks pass.
                AddPackageDialog.setAccepted(owner, false);
                Package pRec = new Package();
                String szPath = AddPackageDialog.getFileField(owner).getText();
                // Failing either path check returns true without adding the package.
                if (!ResourceStrings.checkInstallFile(szPath) || !ResourceStrings.checkNetworkPath(szPath))
                    return true;
                AddPackageDialog.setAccepted(owner, true);
                AddPackageDialog.setSelectedPath(owner, szPath);
                pRec.setName(AddPackageDialog.getPackageName(owner));
                pRec.setSetupPath(AddPackageDialog.getSelectedPath(owner));
                AddPackageDialog.setDefaultPath(owner, new String(AddPackageDialog.getSelectedPath(owner)));
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\tIMSReferences.getPluginClass().IsServerMFXPFR1() = " + ResourceStrings.getPlugin().isAtLeastMid());
                if (ResourceStrings.getPlugin().isAtLeastMid())
                {
                    // The extension is the lowercased text after the last dot, taken only when
                    // that dot is neither first nor last; e.g. "App.MSI" gives "msi", while
                    // "setup." keeps the whole path and so never matches.
                    int index = szPath.lastIndexOf('.');
                    String szExt = szPath;
                    if ((index > 0) && (index < szPath.length()-1))
                        szExt = szPath.substring(index + 1).toLowerCase();
                    if (szExt.equals("msi"))
                    {
                        // Add Transform Dialog
                        String xform = ResourceStrings.getString("ADD_MSI_XFORM_MESSAGE");
                        // For an .msi file the user is asked about transforms; choice 0 starts the
                        // package operation on pRec before the package is added below.
                        int choice = ImaContext.getService().showConfirm(xform, MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement")), 0);
                        if (choice == 0)
                            ResourceStrings.getViews().startPackageOperation(pRec, folderObjID);
                    }
                }
                // isAtLeastMax selects addPackageToDefaultFolder, otherwise addPackage; both
                // receive the same record and folder id, and the view is refreshed afterwards.
                if (ResourceStrings.getPlugin().isAtLeastMax())
                    ResourceStrings.getImaPlugin().addPackageToDefaultFolder(pRec, folderObjID);
                else
                    ResourceStrings.getImaPlugin().addPackage(pRec, folderObjID);
                ImaContext.getService().refresh();
            }
        }
        else if (Result == 4) // Cancel button
        {
          // Cancel closes the owning dialog.
          owner.close();
        }
       return true;
    }
}
