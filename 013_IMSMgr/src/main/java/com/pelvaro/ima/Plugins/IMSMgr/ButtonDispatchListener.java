/*
 * Forwards every button result, with the dialog it was built for, to
 * ButtonDispatcher.dispatchResult and returns that answer unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;

class ButtonDispatchListener extends ButtonListener
{
    private final ButtonDispatcher dialog;

    ButtonDispatchListener(ButtonDispatcher dialog, int buttons)
    {
        super(buttons);
        this.dialog = dialog;
    }

    public boolean buttonPressed(int result)
    {
        return ButtonDispatcher.dispatchResult(dialog, result);
    }
}
