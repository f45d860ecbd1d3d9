/*
 * Action that opens the owner's HTML file wizard with fixed extra arguments for the one node
 * selected in AdminMgr; it does nothing while the service is waiting.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

class NewHtmlFileAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    NewHtmlFileAction(MetaFramePubAppPlugin plugin, String cfgPath)
    {
        super(cfgPath);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;
        
        // get the currently selected item
        ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();
        // No selection, an empty one or several nodes skip the wizard silently.
        if (selection != null && selection.length == 1)
            owner.showHtmlFileWizard(selection[0], "", false, true, 640, 480); //$NON-NLS-1$    
    }
}
