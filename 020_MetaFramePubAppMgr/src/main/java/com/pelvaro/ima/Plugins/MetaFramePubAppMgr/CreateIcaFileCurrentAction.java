/*
 * Action that opens the owner's ICA file wizard for the plugin's stored getSelectedItem value, not
 * the AdminMgr selection, passing null and false; it does nothing while the service is waiting.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@SuppressWarnings("unchecked")
class CreateIcaFileCurrentAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    CreateIcaFileCurrentAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;
        
        owner.showIcaFileWizard(MetaFramePubAppPlugin.getSelectedItem(owner), null, false);    
    }
}
