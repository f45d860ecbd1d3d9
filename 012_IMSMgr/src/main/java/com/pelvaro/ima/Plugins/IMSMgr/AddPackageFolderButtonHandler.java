/*
 * Handles the folder-name dialog's buttons. OK trims and validates the name, and rejects it if any
 * folder or any package with a null folder id already uses it. Otherwise OK stores the name, sets
 * confirmed and closes the dialog. Cancel clears confirmed and closes the dialog. Every press
 * returns true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Handles the behaviour of the buttonPressed method.
 */
class AddPackageFolderButtonHandler extends InputBinding
{
    private final PackageFolderNameDlg owner;
    AddPackageFolderButtonHandler(PackageFolderNameDlg owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean matches(int buttonId)
    {
        if (buttonId == 16) // OK button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("AddPackageFolderDlg::buttonPressed - OK_BUTTON");

            String szName = owner.packageNameField.getText().trim();
            
            // An over-40 name only shows an error here; the untrimmed-length name still goes on to
            // validateFolderName.
            if ( szName.length() > 40 )
            {
                MessageBoxes.showFolderNameLengthError( ResourceStrings.getString("AddPackageFolderCaption") );
            }
            
            szName = ResourceStrings.validateFolderName( szName, ResourceStrings.getString("AddPackageFolderCaption") );
            if (szName != null)
            {
                // Check to make sure that the name doesn't already exist
                if (!ResourceStrings.getCache().hasFolderNamed(szName) && !ResourceStrings.getCache().containsPackage(null, szName))
                {
                    owner.folderName = szName;
                    owner.confirmed = true;
                    ImaContext.getService().closeDialog(owner.dialog);
                }
                else
                    MessageBoxes.showFolderNameNotUnique(ResourceStrings.getString("AddPackageFolderCaption"));
            }
        }
        else if (buttonId == 4) // Cancel button
        {
            // Confirmed is set false so a Cancel after an earlier successful OK no longer reads as
            // confirmed.
            owner.confirmed = false;
            ImaContext.getService().closeDialog(owner.dialog);
        }
        
       return true;
    }
}
