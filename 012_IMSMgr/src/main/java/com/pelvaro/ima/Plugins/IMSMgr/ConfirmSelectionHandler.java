/*
 * Button handler for a dialog tied to an IsolationPanel: OK marks the panel changed and closes the
 * dialog, Cancel only closes it, and other ids do nothing; each case returns true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class ConfirmSelectionHandler extends InputBinding
{
    private final IsolationPanel owner;
    
    private final ComponentItem dialog;

    ConfirmSelectionHandler(final IsolationPanel owner, final ComponentItem dialog, final int button)
    {
        super(button);
        this.owner = owner;
        this.dialog = dialog;
    }

    public boolean matches(int buttonId)
    {
        switch (buttonId)
        {
            case 16 : // OK button
                // Changed is set before closing, so it is already true when the dialog goes away.
                this.owner.changed = true;
                ImaContext.getService().closeDialog(dialog);
                break;
            case 4 : // Cancel button
                ImaContext.getService().closeDialog(dialog);
                break;
            default :
                break;
        }
        return true;
    }

}
