package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Invokes on {@link ScheduleOptionsDlg} when ok and cancel are pressed.
 */
class OkCancelCloseHandler extends InputBinding
{
    private final ScheduleOptionsDlg owner;
    OkCancelCloseHandler(ScheduleOptionsDlg owner, int yesButton, int noButtonMask)
    {
        super(yesButton, noButtonMask);
        this.owner = owner;
    }

    public boolean matches(int buttonId)
    {
        if (buttonId == 16) // OK button
            this.owner.OnOK();
        else if (buttonId == 4) // Cancel button
            this.owner.OnCancel();
        // Returns the dialog's accepted flag after OK or Cancel has run, not a fixed true.
        return owner.accepted;
    }

}
