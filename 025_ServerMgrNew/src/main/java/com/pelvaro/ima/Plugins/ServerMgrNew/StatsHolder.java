/*
 * Named action whose actionPerformed does nothing, so triggering it has no effect.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class StatsHolder extends BaseAction
{
    StatsHolder(String label)
    {
        super(label);
    }

    public void actionPerformed(ActionEvent event)
    {
    }
}
