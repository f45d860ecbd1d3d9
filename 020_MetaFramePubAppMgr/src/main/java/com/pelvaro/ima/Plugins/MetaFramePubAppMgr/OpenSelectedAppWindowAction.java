package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.ui.ConsoleUi;

import java.awt.event.ActionEvent;

class OpenSelectedAppWindowAction extends PluginAction
{
    private final MetaFramePubAppPlugin owner;

    OpenSelectedAppWindowAction(MetaFramePubAppPlugin plugin, String cfgPath)
    {
        super(cfgPath);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ConsoleUi.getInstance().isBusy())
            return;
        
        // get the currently selected item
        Node[] selection = SelectionService.getSelectedNodes();
        if (selection != null && selection.length == 1)
            owner.showHtmlFileWizard(selection[0], "", false, true, 640, 480); //$NON-NLS-1$    
    }
}
