package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.ui.ConsoleUi;

import java.awt.event.ActionEvent;

@SuppressWarnings("unchecked")
class RemoveSelectedAppAction extends PluginAction
{
    private final MetaFramePubAppPlugin owner;

    RemoveSelectedAppAction(MetaFramePubAppPlugin plugin, String cfgPath)
    {
        super(cfgPath);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ConsoleUi.getInstance().isBusy())
            return;
        
        // get the currently selected item
        Node selected = null;
        Node[] selection = SelectionService.getSelectedNodes();
        if (selection != null && selection.length == 1)
            selected = selection[0];
        
        if (selected != null)
            owner.showRenameDialog(selected);    
    }
}
