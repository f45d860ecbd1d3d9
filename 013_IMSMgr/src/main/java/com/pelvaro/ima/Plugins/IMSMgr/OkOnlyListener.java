/*
 * Calls the dialog's OnOK only for the OK result; every other result is ignored, and each call
 * returns true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;

class OkOnlyListener extends ButtonListener
{
    private final OkOnlyDialog dialog;

    OkOnlyListener(OkOnlyDialog dialog, int buttons)
    {
        super(buttons);
        this.dialog = dialog;
    }

    public boolean buttonPressed(int result)
    {
        if (result == 16) // OK button
        {
            this.dialog.OnOK();
        }
        return true;
    }
}
