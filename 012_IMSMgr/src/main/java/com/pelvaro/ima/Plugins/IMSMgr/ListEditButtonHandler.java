/*
 * On OK, copies the command-line and uninstall fields and every entry of the transform list onto
 * the dialog's owner, then closes the dialog. Cancel closes it without copying, and each press
 * returns true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Handles Ok/Cancel button presses on an editable transform list.
 * 
 * 
 */
class ListEditButtonHandler extends InputBinding
{
    private final AddTransformDialog owner;
    ListEditButtonHandler(AddTransformDialog owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean matches(int buttonID)
    {
        if (buttonID == 16) // OK button
        {
            AddTransformDialog.getOwner(owner).setSetupArgs(AddTransformDialog.getCommandLineField(owner).getText());
            AddTransformDialog.getOwner(owner).setUninstallCommandLine(AddTransformDialog.getUninstallField(owner).getText());
            // The list is copied into a new array in list order; an empty list yields a
            // zero-length array, not null.
            int iNumTransforms = AddTransformDialog.getTransformModel(owner).getSize();
            String szTransforms[] = new String[iNumTransforms];
            for (int i = 0; i < iNumTransforms; i++)
                szTransforms[i] = (String) AddTransformDialog.getTransformModel(owner).getElementAt(i);
            AddTransformDialog.getOwner(owner).setLanguages(szTransforms);
            ImaContext.getService().closeDialog(AddTransformDialog.getDialog(owner));
        }
        else if (buttonID == 4) // Cancel button
            ImaContext.getService().closeDialog(AddTransformDialog.getDialog(owner));
        return true;
    }
}
