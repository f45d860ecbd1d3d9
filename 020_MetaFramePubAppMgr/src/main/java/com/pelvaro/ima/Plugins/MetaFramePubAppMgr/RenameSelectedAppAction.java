/*
 * Action that opens the owner's rename dialog for the node selected in AdminMgr; the call is
 * skipped while the service is waiting.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

@SuppressWarnings("unchecked")
class RenameSelectedAppAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    RenameSelectedAppAction(MetaFramePubAppPlugin plugin, String cfgPath)
    {
        super(cfgPath);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;
        
        // get the currently selected item
        ResourceTreeNode selected = null;
        ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();
        // Only a selection of exactly one node is renamed; a null, empty or multiple selection, or
        // a null entry, opens nothing.
        if (selection != null && selection.length == 1)
            selected = selection[0];
        
        if (selected != null)
            owner.showRenameDialog(selected);    
    }
}
