/*
 * Runs after a data cache refresh finishes, to clear the wait cursor, mark the owner's data as not
 * ready, report any stored refresh error and then fire a view refresh on the owning cache.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Encapsulates lock release and an error display.
 */
class DataCacheRefresher implements Runnable {
  private final IMSMgrDataCache owner;
  
  DataCacheRefresher (IMSMgrDataCache owner) {
    this.owner = owner;
  }

  /*
   * Show an error message if a problem occurred.
   * Send the data refresh complete message.
   */
  public void run() {
    if (DebugLog.traceEnabled)
      DebugLog.trace("Data cache refresh complete");
    ImaContext.getService().setWaitCursor(false);
    IMSMgrDataCache.setDataReady(owner, false);
    // An error is reported only when both the last result and the last sequence are nonzero. A
    // zero in either one skips the report.
    if (IMSMgrDataCache.getLastResult(owner) != 0 && IMSMgrDataCache.getLastSequence(owner) != 0) {
      int[] errors = new int[3];
      errors[0] = 2301;
      errors[1] = IMSMgrDataCache.getLastResult(owner);
      // Masking keeps only the low 16 bits, so a sequence of -1 is reported as 65535.
      errors[2] = ((int)IMSMgrDataCache.getLastSequence(owner) & 0x0000ffff);
      String message = ResourceStrings.getString("RefreshErrorMessage");
      ImaContext.getService().setArrayProperty(message, errors);
      // Both values are reset to zero after the report, so a later run does not show the same
      // error again.
      IMSMgrDataCache.setLastResult(owner, 0);
      IMSMgrDataCache.setLastSequence(owner, (short) 0);
    }
    // The view refresh fires whether or not an error was shown.
    owner.fireViewRefresh();    
  }
}// DataCacheRefresher
