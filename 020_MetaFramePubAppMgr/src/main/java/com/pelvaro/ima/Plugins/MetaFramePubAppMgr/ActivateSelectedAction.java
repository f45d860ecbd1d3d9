package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.ui.ConsoleUi;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@SuppressWarnings("unchecked")
class ActivateSelectedAction extends PluginAction
{
    private final MetaFramePubAppPlugin owner;

    ActivateSelectedAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ConsoleUi.getInstance().isBusy())
            return;
        
        // get the currently selected item
        Node selected = null;
        Node[] selection = SelectionService.getSelectedNodes();
        if (selection != null)
            selected = selection[0];
            
        if (selected == null)
            selected = ((PluginBase)owner).getDefaultNode();
        
        owner.showPropertiesPage(selected);    
    }
}
