/*
 * Handles the buttons of the server test dialog. Button 16 runs the owner view's pending action
 * with true, commits the owner's MailConfigDocument and fires DataUpdated; other values run the
 * pending action with false.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ServerTestDialogHandler extends InputBinding
{

    ServerTestDialogHandler(ServerTestView owner, int accepted)
    {
        super(accepted);
        this.owner = owner;
    }

    public boolean matches(int button)
    {
        // 16 confirms the dialog, any other button cancels it
        if(button == 16)
        {
        	MailConfigDocument data = (MailConfigDocument)owner.getOwner();
            // The pending action runs before commit and DataUpdated, in that order.
            owner.executePending(true);
            data.commit();
            data.DataUpdated();
        } else
        {
            owner.executePending(false);
        }
        // Returns true for every button value.
        return true;
    }

    private final ServerTestView owner;
}
