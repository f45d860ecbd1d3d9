/*
 * Maps framework key codes to the dialog actions of a ServerFilterPanel: code 16 calls onOk, 32
 * calls onHelp and 4 calls onCancel, while any other code triggers no action.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class KeyShortcutsA extends InputBinding
{

    private ServerFilterPanel handler;

    public KeyShortcutsA(ServerFilterPanel parent)
    {
        super(20);
        handler = parent;
    }

    public boolean matches(int key)
    {
        boolean handled = true;
        switch(key)
        {
        case 16: // '\020'
            handler.onOk();
            break;

        case 32: // ' '
            handler.onHelp();
            break;

        case 4: // '\004'
            handler.onCancel();
            break;

        default:
            break;
        }
        return handled;
    }
}
