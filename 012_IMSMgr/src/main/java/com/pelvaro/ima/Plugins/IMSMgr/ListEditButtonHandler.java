package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;

/**
 * Handles Ok/Cancel button presses on an editable transform list.
 * 
 * 
 */
class ListEditButtonHandler extends ButtonHandler
{
    private final AddTransformDialog owner;
    ListEditButtonHandler(AddTransformDialog owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean buttonPressed(int buttonID)
    {
        if (buttonID == 16) // OK button
        {
            // Values are copied back to the owner only on OK. Cancel closes without writing
            // anything.
            AddTransformDialog.getOwner(owner).setCommandLine(AddTransformDialog.getCommandLineField(owner).getText());
            AddTransformDialog.getOwner(owner).setUninstallCommand(AddTransformDialog.getUninstallField(owner).getText());
            // Takes a snapshot of the list model in display order. An empty list gives a
            // zero-length array, not null.
            int iNumTransforms = AddTransformDialog.getTransformModel(owner).getSize();
            String szTransforms[] = new String[iNumTransforms];
            for (int i = 0; i < iNumTransforms; i++)
                szTransforms[i] = (String) AddTransformDialog.getTransformModel(owner).getElementAt(i);
            AddTransformDialog.getOwner(owner).setTransforms(szTransforms);
            DialogManager.getInstance().closeDialog(AddTransformDialog.getDialog(owner));
        }
        else if (buttonID == 4) // Cancel button
            DialogManager.getInstance().closeDialog(AddTransformDialog.getDialog(owner));
        return true;
    }
}
