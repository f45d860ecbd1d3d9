package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Invokes the matching methods on the {@link ScheduleDetailDialog} when ok and
 * cancel are pressed.
 */
class OkCancelButtonHandler extends InputBinding
{
    private final ScheduleDetailDialog owner;
    OkCancelButtonHandler(ScheduleDetailDialog owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    /**
     * Forwards OK and Cancel to the dialog. Other buttons are ignored, and every press returns
     * true.
     */
    public boolean matches(int buttonId)
    {
        if (buttonId == 16) // OK button
            this.owner.OnOK();
        else if (buttonId == 4) // Cancel button
            this.owner.OnCancel();
        return true;
    }

}
