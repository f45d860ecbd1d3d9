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
        // Action 16 stores the panel settings and closes the dialog without marking it accepted.
        // Action 4 marks it accepted and closes it without storing the settings.
        if (aAction == 16)
        {
            passThroughPage.setActive2(false);
            ImaContext.getService().closeDialog(dialog);
        }
        else if (aAction == 4)
        {
           PassThroughPanel.setAccepted(true);
            ImaContext.getService().closeDialog(dialog);
        }
        return true;
    }
}
