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
        // Commit first, then DataUpdated, then refreshViews, so the views redraw from the
        // transferred data.
        if(button == 16)
        {
        	MailConfigDocument data = (MailConfigDocument)owner.getDocument();
            owner.transferData(true);
            data.DataUpdated();
            data.refreshViews();
        } else
        if(button == 4)
            owner.transferData(false);
        else
            owner.transferData(false);
        return true;
    }

    private final ServerDeleteView owner;
}
