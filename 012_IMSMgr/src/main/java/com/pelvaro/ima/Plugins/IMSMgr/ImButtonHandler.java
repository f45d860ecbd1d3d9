/*
 * Passes every button id straight to the dialog's handleDialogResult and returns its answer, so
 * the dialog decides both the action and the return value.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Used to handle button presses in the {@link UserAccountDialog}.
 * 
 * 
 */
class ImButtonHandler extends InputBinding
{
    private final UserAccountDialog owner;
    ImButtonHandler(UserAccountDialog owner, int button)
    {
        super(button);
        this.owner = owner;
    }
    
    public boolean matches(int button)
    {
        return owner.handleDialogResult(button);
    }
}
