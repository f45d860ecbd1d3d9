/*
 * Handles the buttons of the MAPI server add dialog. For button 16 it runs the owner view's
 * pending action with true, commits the owner's MailConfigDocument and fires DataUpdated; for any
 * other button it runs the pending action with false and commits nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class MapiServerAddDialogHandler extends InputBinding
{

    MapiServerAddDialogHandler(MapiServerAddView owner, int accepted)
    {
        super(accepted);
        this.owner = owner;
    }

    public boolean matches(int button)
    {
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

    private final MapiServerAddView owner;
}
