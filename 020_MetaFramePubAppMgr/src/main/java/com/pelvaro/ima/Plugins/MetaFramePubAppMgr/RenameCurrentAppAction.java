/*
 * Action that opens the owner's rename dialog for the item stored in the plugin through
 * getSelectedItem, not the AdminMgr selection; it does nothing while the service is waiting.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

@SuppressWarnings("unchecked")
class RenameCurrentAppAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    RenameCurrentAppAction(MetaFramePubAppPlugin plugin, String cfgPath)
    {
        super(cfgPath);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;
        
        // get the currently selected item
        owner.showRenameDialog(MetaFramePubAppPlugin.getSelectedItem(owner));    
    }
}
