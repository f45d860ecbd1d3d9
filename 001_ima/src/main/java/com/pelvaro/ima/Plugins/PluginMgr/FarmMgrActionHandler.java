/*
 * Handles farm manager actions: action 16 calls the inherited release, then applies the manager's
 * changes; action 4 flushes the logon panel's events and shuts it down. Every action returns true.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class FarmMgrActionHandler extends InputBinding
{
    private final IMAFarmMgr farmMgr;

    FarmMgrActionHandler(IMAFarmMgr aConfigPanel, int state)
    {
        super(state);
        this.farmMgr = aConfigPanel;
    }

    public boolean matches(int aAction)
    {
        if (aAction == 16)
        {
            super.release(aAction);
            IMAFarmMgr.applyChanges(farmMgr);
        }
        else if (aAction == 4)
        {
            IMAFarmMgr.getLogonPanel(farmMgr).flushEvents();
            IMAFarmMgr.getLogonPanel(farmMgr).shutdown();
        }
        return true;
    }
}
