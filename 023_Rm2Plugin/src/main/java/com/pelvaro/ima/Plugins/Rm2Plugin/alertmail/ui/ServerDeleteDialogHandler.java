/*
 * Handles the buttons of the server delete confirmation. Button 16 runs the owner view's pending
 * action with true, commits the owner's MailConfigDocument and fires DataUpdated; every other
 * button runs the pending action with false and commits nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ServerDeleteDialogHandler extends InputBinding
{

    ServerDeleteDialogHandler(ServerDeleteView owner, int accepted)
    {
        super(accepted);
        this.owner = owner;
    }

    public boolean matches(int button)
    {
        if(button == 16)
        {
        	MailConfigDocument data = (MailConfigDocument)owner.getOwner();
            owner.executePending(true);
            data.commit();
            // DataUpdated follows commit, so views are notified after the commit.
            data.DataUpdated();
        } else
        if(button == 4)
            owner.executePending(false);
        else
            owner.executePending(false);
        // Button 4 and every other value except 16 take the same executePending(false) path, and
        // true is returned for all of them.
        return true;
    }

    private final ServerDeleteView owner;
}
