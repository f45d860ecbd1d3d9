/*
 * Runs once a data cache refresh has finished. It clears the framework wait state, calls
 * setDataReady with false, reports any stored refresh error, and finally asks the cache to refresh
 * its views.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.core.FrameworkServices;

class DataCacheRefreshTask
implements Runnable
{
    private final IMSMgrDataCache cache;
    
    DataCacheRefreshTask(IMSMgrDataCache argCache) {
        this.cache = argCache;
    }
    
    public void run() {
        if (fb.debugEnabled) {
            fb.log("Data cache refresh complete");
        }
        FrameworkServices.getInstance().setWaitState(false);
        IMSMgrDataCache.setDataReady(this.cache, false);
        // An error is shown only when both the last result and the last sequence are non-zero. The
        // sequence is masked to its low 16 bits, so a stored short of -1 is shown as 65535. Both
        // values are then reset to zero so the same error is not shown again on a later run.
        if (IMSMgrDataCache.getLastResult(this.cache) != 0 && IMSMgrDataCache.getLastSequence(this.cache) != 0) {
            final int[] args = { 2301, IMSMgrDataCache.getLastResult(this.cache), IMSMgrDataCache.getLastSequence(this.cache) & 0xFFFF };
            final String msgFormat = AppServices.localize("RefreshErrorMessage");
            FrameworkServices.getInstance().showErrorMessage(msgFormat, args);
            IMSMgrDataCache.setLastResult(this.cache, 0);
            IMSMgrDataCache.setLastSequence(this.cache, (short)0);
        }
        this.cache.fireViewRefresh();
    }
}
