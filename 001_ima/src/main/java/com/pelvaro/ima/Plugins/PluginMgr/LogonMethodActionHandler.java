/*
 * Handles the logon method page: on action 16 it writes the page's controls back to the stored
 * pass-through settings and saves the profile. Any other action does nothing, and every action
 * returns true.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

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
        if (aAction == 16)
        {
            logonPage.setActive2(false);
            // Written to ima.ini at once, as the pass-through dialog does.
            ImaContext.getProfile().save();
        }
        return true;
    }
}
