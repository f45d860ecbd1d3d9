/*
 * Action that opens the owner's publish wizard for the plugin's stored selected item, or for the
 * owner's current object when none is stored; it does nothing while the service is waiting.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class NewPublishedAppAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    NewPublishedAppAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);

        this.owner = plugin;
    }

    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;

        if(MetaFramePubAppPlugin.getSelectedItem(owner) != null)
        {
            // The stored item is cleared after the wizard call, so a second use without a new
            // selection goes to the current object instead.
            owner.showPublishWizard(MetaFramePubAppPlugin.getSelectedItem(owner));

            // Reset our memory of what was last selected
            MetaFramePubAppPlugin.setSelectedItem(owner, null);
        }
        // Nothing is selected, fall back to the plugin's default node
        else
            owner.showPublishWizard(owner.getCurrentObject());
    }
}
