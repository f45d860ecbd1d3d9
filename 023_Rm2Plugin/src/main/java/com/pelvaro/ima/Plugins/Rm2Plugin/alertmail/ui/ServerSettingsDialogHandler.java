package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ServerSettingsDialogHandler extends InputBinding
{

    ServerSettingsDialogHandler(MapiProfileEditView owner, int accepted)
    {
        super(accepted);
        this.owner = owner;
    }

    /**
     * Button 16 commits the view's data, then notifies and refreshes the document's views. Every
     * other button discards. All buttons return true.
     */
    public boolean matches(int button)
    {
        if(button == 16)
        {
        	MailConfigDocument data = (MailConfigDocument)owner.getDocument();
            owner.transferData(true);
            data.DataUpdated();
            data.refreshViews();
        } else
        {
            owner.transferData(false);
        }
        return true;
    }

    private final MapiProfileEditView owner;
}
