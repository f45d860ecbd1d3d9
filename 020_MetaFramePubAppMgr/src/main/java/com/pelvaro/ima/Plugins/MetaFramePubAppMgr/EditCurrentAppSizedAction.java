package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.ui.ConsoleUi;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@SuppressWarnings("unchecked")
class EditCurrentAppSizedAction extends PluginAction
{
    private final MetaFramePubAppPlugin owner;

    EditCurrentAppSizedAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ConsoleUi.getInstance().isBusy())
            return;
        
        owner.showHtmlFileWizard(MetaFramePubAppPlugin.getSelectedItem(owner), "", false, true, 640, 480); //$NON-NLS-1$
    }
}
