/*
 * Action that opens the owner's HTML file wizard, with the same fixed arguments, for the item the
 * plugin returns from getSelectedItem rather than for the AdminMgr selection; it is ignored while
 * the service is waiting.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@SuppressWarnings("unchecked")
class CreateHtmlFileCurrentAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    CreateHtmlFileCurrentAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;
        
        owner.showHtmlFileWizard(MetaFramePubAppPlugin.getSelectedItem(owner), "", false, true, 640, 480); //$NON-NLS-1$
    }
}
