package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Button handler of the current user report window: id 4 (close) disposes the view.
 */
class CancelHandler extends InputBinding
{
    private final CurrentUserView owner;

    CancelHandler(CurrentUserView owner, int ids)
    {
        super(ids);
        this.owner = owner;
    }

    public boolean matches(int id)
    {
        if (id == 4)
            owner.dispose();
        return true;
    }
}
