package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Keyboard handling class for the SDB server config test dialog
 */
class OkKeyHandler extends InputBinding
{
    /**
     * The dialog associated with this keyboard handler
     */
    private final ServerTestView owner;

    /**
     * Default constructor
     *
     * @param view the owner of this keyboard handler
     * @param context the keyboard context value
     */
    OkKeyHandler(ServerTestView view, int context)
    {
        // The handler keeps a reference to its dialog so that a key code can confirm it.
        super(context);

        owner = view;
    }

    /**
     * Handler for a specific key event
     *
     * @param keyCode the key event code
     *
     * @return true if this key was handled
     */
    public boolean matches(int keyCode)
    {
        // code 16 confirms the dialog
        if(keyCode == 16)
        {
            owner.OnOK();
        }
        // True is returned only for code 16, so other keys in this context are left for other
        // handlers.
        return keyCode == 16;
    }
}
