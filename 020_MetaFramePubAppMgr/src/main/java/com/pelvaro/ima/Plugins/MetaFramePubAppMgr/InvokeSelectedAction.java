package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.ui.ConsoleUi;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@SuppressWarnings("unchecked")
class InvokeSelectedAction extends PluginAction
{
    private final MetaFramePubAppPlugin owner;

    InvokeSelectedAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ConsoleUi.getInstance().isBusy())
            return;
        
        // use the selected node, or the plugin's default node if there is none
        Node[] selection = SelectionService.getSelectedNodes();
        Node selected = null;
        
        if (selection != null && selection[0] != null)
            selected = selection[0];
        else
            selected = ((PluginBase)owner).getDefaultNode();
            
        owner.showPublishWizard(selected);
    }   
}
