/*
 * Action that opens the owner's HTML file wizard with fixed extra arguments for the node selected
 * in AdminMgr; the call is skipped while the service is waiting.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@SuppressWarnings("unchecked")
class CreateHtmlFileAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    CreateHtmlFileAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;
        
        // get the currently selected item
        ResourceTreeNode selected = null;
        ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();
        // Requires exactly one selected node: none, several or a null selection leave selected
        // null, and the action then returns without a wizard rather than falling back.
        if (selection != null && selection.length == 1)
            selected = selection[0];
            
        if (selected == null)
            return;
        
        owner.showHtmlFileWizard(selected, "", false, true, 640, 480); //$NON-NLS-1$
    }
}
