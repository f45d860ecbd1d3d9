/*
 * Binds key code 16 to OnOK of the WriteErrorDialog it was built with; with a null dialog, or for
 * any other code, nothing is invoked.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class OkKeyAdapter extends InputBinding
{

    private WriteErrorDialog handler;

    public OkKeyAdapter(WriteErrorDialog parent)
    {
        super(16);
        handler = parent;
    }

    public boolean matches(int key)
    {
        boolean handled = true;
        switch(key)
        {
        case 16: // '\020'
            if(handler != null)
                handler.OnOK();
            break;

        default:
            break;
        }
        return handled;
    }
}
