package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class CopyCurrentAppAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    CopyCurrentAppAction(MetaFramePubAppPlugin plugin, String cfgPath, Icon iconSmall, Icon iconLarge)
    {
        super(cfgPath, iconSmall, iconLarge);
        
        this.owner = plugin;
    }

    /**
     * Ignored while busy. Opens the copy dialog for the item from getSelectedItem, not for the
     * AdminMgr selection.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;

        owner.showCopyDialog(MetaFramePubAppPlugin.getSelectedItem(owner));
    }
}
