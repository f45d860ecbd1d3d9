/*
 * Returns true for every button result without touching the dialog it holds.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;

class NoOpButtonListener extends ButtonListener
{
    private final NoOpDialog dialog;

    NoOpButtonListener(NoOpDialog dialog, int buttons)
    {
        super(buttons);
        this.dialog = dialog;
    }

    public boolean buttonPressed(int result)
    {
        return true;
    }
}
