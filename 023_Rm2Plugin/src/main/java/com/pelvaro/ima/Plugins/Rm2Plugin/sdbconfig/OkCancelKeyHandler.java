package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Keyboard handling class for the SDB configuration change dialog
 */
class OkCancelKeyHandler extends InputBinding
{
    /**
     * The dialog associated with this keyboard handler
     */
    private final SummaryDbConfigChangeView owner;

    /**
     * Default constructor
     *
     * @param view the owner of this keyboard handler
     * @param context the keyboard context
     */
    OkCancelKeyHandler(SummaryDbConfigChangeView view, int context)
    {
        // The handler keeps a reference to its dialog so that key codes can confirm or cancel it.
        super(context);

        owner = view;
    }

    /**
     * method to handle a specific key event
     *
     * @param keyCode the key event
     *
     * @return true if the key event was handled
     */
    public boolean matches(int keyCode)
    {
        // code 16 confirms the dialog, code 4 cancels it
        if(keyCode == 16)
        {
            owner.OnOK();
        }
        // These are two separate checks, but the codes differ, so at most one action runs. True is
        // returned only for these two codes.
        if(keyCode == 4)
        {
            owner.OnCancel();
        }
        return keyCode == 16 || keyCode == 4;
    }
}
