/*
 * Action built from a configuration path alone; it holds its plugin but has an empty
 * actionPerformed.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class NoOpAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    NoOpAction(MetaFramePubAppPlugin plugin, String cfgPath)
    {
        super(cfgPath);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
    }
}
