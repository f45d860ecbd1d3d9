package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Button handler of the user summary window: id 4 (close) closes the view.
 */
class DialogCloseKeyListener extends InputBinding
{
    private final UserSummaryView owner;

    DialogCloseKeyListener(UserSummaryView owner, int ids)
    {
        super(ids);
        this.owner = owner;
    }

    public boolean matches(int id)
    {
        if (id == 4)
            owner.closeView();
        return true;
    }
}
