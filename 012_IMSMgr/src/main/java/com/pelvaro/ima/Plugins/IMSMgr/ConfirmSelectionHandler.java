package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImsDialog;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;

class ConfirmSelectionHandler extends ButtonHandler
{
    private final IsolationPanel owner;
    
    private final ImsDialog dialog;

    ConfirmSelectionHandler(final IsolationPanel owner, final ImsDialog dialog, final int button)
    {
        super(button);
        this.owner = owner;
        this.dialog = dialog;
    }

    public boolean buttonPressed(int buttonId)
    {
        switch (buttonId)
        {
            case 16 : // OK button
                // Only OK marks the panel as changed. Both OK and Cancel close the given dialog;
                // other buttons do nothing.
                this.owner.changed = true;
                DialogManager.getInstance().closeDialog(dialog);
                break;
            case 4 : // Cancel button
                DialogManager.getInstance().closeDialog(dialog);
                break;
            default :
                break;
        }
        return true;
    }

}
