package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;

/**
 * Handles the behaviour of the buttonPressed method.
 */
class AddPackageFolderButtonHandler extends ButtonHandler
{
    private final PackageFolderNameDlg owner;
    AddPackageFolderButtonHandler(PackageFolderNameDlg owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean buttonPressed(int buttonId)
    {
        if (buttonId == 16) // OK button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("AddPackageFolderDlg::buttonPressed - OK_BUTTON");

            String szName = PackageFolderNameDlg.getNameField(owner).getText().trim();
            
            // An over-long name only shows a warning here; validateFolderName still decides
            // whether the name is used.
            if ( szName.length() > 40 )
            {
                MessageBoxes.showFolderNameLengthError( ResourceStrings.getString("AddPackageFolderCaption") );
            }
            
            // A null result means the name was rejected, and the dialog stays open and
            // unconfirmed.
            szName = ResourceStrings.validateFolderName( szName, ResourceStrings.getString("AddPackageFolderCaption") );
            if (szName != null)
            {
                // Check to make sure that the name doesn't already exist
                if (!ResourceStrings.getNameChecker().nameExists(PackageFolderNameDlg.getNameField(owner).getText()) && !ResourceStrings.getNameChecker().nameExistsIn(null, PackageFolderNameDlg.getNameField(owner).getText()))
                {
                    owner.folderName = PackageFolderNameDlg.getNameField(owner).getText();
                    // Confirmed is set only for a valid, unique name. Cancel clears it and closes.
                    PackageFolderNameDlg.setConfirmed(owner, true);
                    DialogManager.getInstance().closeDialog(PackageFolderNameDlg.getDialog(owner));
                }
                else
                    MessageBoxes.showFolderNameNotUnique(ResourceStrings.getString("AddPackageFolderCaption"));
            }
        }
        else if (buttonId == 4) // Cancel button
        {
            PackageFolderNameDlg.setConfirmed(owner, false);
            DialogManager.getInstance().closeDialog(PackageFolderNameDlg.getDialog(owner));
        }
        
       return true;
    }
}
