/*
 * Binds the pass-through dialog built by PassThroughPanel.showPassThroughDialog, which returns the
 * accepted flag this handler sets. The panel also reports input validity through it. Other action
 * numbers change nothing, and every call returns true.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class PassThroughActionHandler extends InputBinding
{
    private final PassThroughPanel passThroughPage;
    private final ComponentItem dialog;

    PassThroughActionHandler(PassThroughPanel aPage, ComponentItem dlg, int state)
    {
        super(state);
        passThroughPage = aPage;
        dialog = dlg;
    }

    public boolean matches(int aAction)
    {
        // Action 16 stores the panel settings, marks the dialog accepted and closes it.
        // Action 4 closes it without storing the settings.
        if (aAction == 16)
        {
            passThroughPage.setActive2(false);
           // setAccepted writes a static flag shared by every PassThroughPanel.
           PassThroughPanel.setAccepted(true);
            ImaContext.getService().closeDialog(dialog);
        }
        else if (aAction == 4)
        {
            ImaContext.getService().closeDialog(dialog);
        }
        return true;
    }
}
