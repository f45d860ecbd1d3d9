/*
 * Relays start and stop callbacks to the farm manager, each time with the manager's current farm
 * info. On stop it also clears the wait cursor and queues a ResetTask on the Swing event thread;
 * the ResetTask reads the manager through getFarmMgr.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StateAction;

import javax.swing.SwingUtilities;

class FarmMgrEventListener extends StateAction
{
    private final IMAFarmMgr farmMgr;
    
    FarmMgrEventListener(IMAFarmMgr mgr)
    {
        super();
        farmMgr = mgr;
    }
  
    public void onStart()
    {
      IMAFarmMgr.handleStart(farmMgr, IMAFarmMgr.getFarmInfo(farmMgr));
    }
    
    public void onStop()
    {
        IMAFarmMgr.handleStop(farmMgr, IMAFarmMgr.getFarmInfo(farmMgr));
        ImaContext.getService().setWaitCursor(false);                  
        SwingUtilities.invokeLater(new ResetTask(this));
    }

    /**
     * Package-level access for ResetTask.
     */
    static IMAFarmMgr getFarmMgr(FarmMgrEventListener listener)
    {
        return listener.farmMgr;
    }
}
