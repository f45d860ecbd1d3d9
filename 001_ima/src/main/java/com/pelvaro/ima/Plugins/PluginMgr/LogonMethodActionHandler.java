package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class LogonMethodActionHandler extends InputBinding
{
    private final PassThroughPanel logonPage;

    LogonMethodActionHandler(PassThroughPanel aPage, int state)
    {
        super(state);
        logonPage = aPage;
    }

    public boolean matches(int aAction)
    {
        // Only action 16 writes the page settings back; every action returns true.
        if (aAction == 16)
        {
            logonPage.setActive2(false);
        }
        return true;
    }
}
