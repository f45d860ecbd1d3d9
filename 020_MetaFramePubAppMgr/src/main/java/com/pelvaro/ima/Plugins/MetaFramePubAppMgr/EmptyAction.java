/*
 * Action created from a configuration path alone; it keeps the owning plugin but does nothing when
 * performed.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class EmptyAction extends BaseAction
{
    private final MetaFramePubAppPlugin owner;

    EmptyAction(MetaFramePubAppPlugin plugin, String cfgPath)
    {
        super(cfgPath);

        this.owner = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
    }
}
