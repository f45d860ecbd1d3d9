/*
 * Runnable that sets to null the progress monitor of the farm manager reached through the given
 * listener.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ProgressMonitor;

class ResetTask implements Runnable
{
    private final FarmMgrEventListener source;
    ResetTask(FarmMgrEventListener param) {
      source = param;
    }
    public void run()
    {
      FarmMgrEventListener.getFarmMgr(source).progress = (ProgressMonitor)null;
    }
}
