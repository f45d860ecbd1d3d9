package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.KeyHandler;

class OkKeyAdapter extends KeyHandler
{

    private WriteErrorDialog handler;

    public OkKeyAdapter(WriteErrorDialog parent)
    {
        super(16);
        handler = parent;
    }

    public boolean handleKey(int key)
    {
        boolean handled = true;
        switch(key)
        {
        case 16: // '\020'
            // A null handler turns the key into a no-op, but it is still reported as handled.
            if(handler != null)
                handler.OnOK();
            break;

        default:
            break;
        }
        return handled;
    }
}
