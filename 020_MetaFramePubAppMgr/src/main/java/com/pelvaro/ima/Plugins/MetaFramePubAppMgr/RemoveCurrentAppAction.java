package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.ui.ConsoleUi;

import java.awt.event.ActionEvent;

@SuppressWarnings("unchecked")
class RemoveCurrentAppAction extends PluginAction
{
    private final MetaFramePubAppPlugin owner;

    RemoveCurrentAppAction(MetaFramePubAppPlugin plugin, String cfgPath)
    {
        super(cfgPath);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ConsoleUi.getInstance().isBusy())
            return;
        
        // get the currently selected item
        owner.showRenameDialog(MetaFramePubAppPlugin.getSelectedItem(owner));    
    }
}
