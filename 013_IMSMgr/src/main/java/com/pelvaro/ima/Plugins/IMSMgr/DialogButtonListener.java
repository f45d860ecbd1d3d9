/*
 * Sends the OK result to the server dialog's OnOK and the Cancel result to OnCancel, then for
 * every result, other results included, returns ServerDialog.isAccepted for that dialog.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;

class DialogButtonListener extends ButtonListener
{
    private final ServerDialog dialog;

    DialogButtonListener(ServerDialog dialog, int buttons)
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
        else if (result == 4) // Cancel button
        {
            this.dialog.OnCancel();
        }
        return ServerDialog.isAccepted(this.dialog);
    }
}
