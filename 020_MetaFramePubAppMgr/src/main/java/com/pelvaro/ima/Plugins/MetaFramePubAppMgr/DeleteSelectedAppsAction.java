/*
 * Action that deletes the applications selected in AdminMgr and does nothing while the service is
 * waiting or the owner is not ready. Several nodes are handed to confirmDeleteAppsFor. A single
 * node is named in a Yes/No prompt built from three localized strings and is deleted on Yes
 * through the command handler that the plugin returns for it.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

class DeleteSelectedAppsAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;
    
    DeleteSelectedAppsAction(MetaFramePubAppPlugin plugin,String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);
        
        this.owner = plugin;
    }

    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting() || !owner.ready)
            return;
        
        // get the currently selected item
        ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();
        // A null selection returns at once; an empty array matches neither branch and falls
        // through.
        if (selection == null)
            return;
        if (selection.length > 1)
            MetaFramePubAppPlugin.confirmDeleteAppsFor(owner, selection);
        else if (selection.length == 1)
        {
            //Prompt the user
            int ret = ImaContext.getService().showConfirm(ResourceManager.getString("ConfirmAppDelete") + " " + selection[0].getName() +
                " " + ResourceManager.getString("ConfirmAppDelete2") , 
                ResourceManager.getString("ConfirmAppDeleteTitle"), 
                JOptionPane.YES_NO_OPTION);
            if( ret == JOptionPane.YES_OPTION )
            {
                // The handler's type picks the call: PublishedAppCommands gets sendDeleteRequest,
                // and anything else is cast to PublishedAppCommand for deleteApp, each with the
                // node's primary value and null.
                if (MetaFramePubAppPlugin.getCommandHandler(selection[0]) instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) MetaFramePubAppPlugin.getCommandHandler(selection[0])).sendDeleteRequest(selection[0].getPrimaryValue(), null); else ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) MetaFramePubAppPlugin.getCommandHandler(selection[0])).deleteApp(selection[0].getPrimaryValue(), null);
            }
        }
        
        return;    
    }
}
