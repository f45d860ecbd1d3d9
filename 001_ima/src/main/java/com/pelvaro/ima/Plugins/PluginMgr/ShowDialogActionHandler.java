/*
 * Closes its dialog through the context service for every action, whatever the number, and returns
 * true, so no action is refused.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class ShowDialogActionHandler extends InputBinding
{
    private final IMAPluginManager owner;
    private final ComponentItem dialog;

    ShowDialogActionHandler(IMAPluginManager mgr, ComponentItem dlg, int state)
    {
        super(state);
        owner = mgr;
        dialog = dlg;
    }

    public boolean matches(int aAction)
    {
        ImaContext.getService().closeDialog(dialog);
        return true;
    }
}
