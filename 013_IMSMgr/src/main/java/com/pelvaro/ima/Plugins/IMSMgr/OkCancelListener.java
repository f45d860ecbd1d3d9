/*
 * Calls the options dialog's OnOK for the OK result and OnCancel for the Cancel result, and
 * returns true for every result, other results included.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;

class OkCancelListener extends ButtonListener
{
    private final OptionsDialog dialog;

    OkCancelListener(OptionsDialog dialog, int buttons)
    {
        super(buttons);
        this.dialog = dialog;
    }

    public boolean buttonPressed(int result)
    {
        if (result == 16) // OK button
        {
            dialog.OnOK();
        }
        else if (result == 4) // Cancel button
        {
            dialog.OnCancel();
        }
        return true;
    }
}
