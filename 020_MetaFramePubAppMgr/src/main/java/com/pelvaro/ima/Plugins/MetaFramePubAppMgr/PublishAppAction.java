/*
 * Action that opens the owner's publish wizard for the first node selected in AdminMgr; it is
 * skipped while the service is waiting.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@SuppressWarnings("unchecked")
class PublishAppAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    PublishAppAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;
        
        // use the selected node, or the plugin's default node if there is none
        ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();
        ResourceTreeNode selected = null;
        
        // A null or empty selection, or a null first entry, selects the owner's current object;
        // with several nodes, only the first is published.
        if (selection != null && selection.length > 0 && selection[0] != null)
            selected = selection[0];
        else
            selected = owner.getCurrentObject();
            
        owner.showPublishWizard(selected);
    }   
}
