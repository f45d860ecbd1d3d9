package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.ui.ConsoleUi;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

class DeleteCurrentAppAction extends PluginAction
{
    private final MetaFramePubAppPlugin owner;

    DeleteCurrentAppAction(MetaFramePubAppPlugin plugin,String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent e)
    {
        if(ConsoleUi.getInstance().isBusy())
            return;
        
        // get the currently selected item
        Node[] selection = SelectionService.getSelectedNodes();
        if (selection == null)
            return;
        if (selection.length > 1)
            MetaFramePubAppPlugin.confirmDeleteAppsFor(owner, selection);
        else if (selection.length == 1)
        {
            //Prompt the user
            int ret = ConsoleUi.getInstance().showConfirmDialog(ResourceManager.getString("ConfirmAppDelete") + " " + MetaFramePubAppPlugin.getSelectedItem(owner).getName() +
                " " + ResourceManager.getString("ConfirmAppDelete2") , 
                ResourceManager.getString("ConfirmAppDeleteTitle"), 
                JOptionPane.YES_NO_OPTION);
            if( ret == JOptionPane.YES_OPTION )
            {
                MetaFramePubAppPlugin.getCommandHandler(MetaFramePubAppPlugin.getSelectedItem(owner)).delete(MetaFramePubAppPlugin.getSelectedItem(owner).getObjectRef(), null);
            }
        }
        
        return;    
    }
}
