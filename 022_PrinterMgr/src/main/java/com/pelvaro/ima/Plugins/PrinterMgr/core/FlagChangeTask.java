package com.pelvaro.ima.Plugins.PrinterMgr.core;

/**
 * Task that reschedules the cache and adjusts its pending count.
 */
class FlagChangeTask extends QueuedTask {
  private final boolean enabled;
  private final PrinterDataCache cache;

  FlagChangeTask (PrinterDataCache owner, boolean enabled, String description) {
    super(owner, description); cache = owner; this.enabled = enabled;
  }

  public void run () {
    PrinterDataCache.callSuperScheduleUpdate(cache, enabled);
    // Enabling adds one to the pending count and disabling subtracts one, after rescheduling.
    PrinterDataCache.addPendingCount(cache, enabled ? 1 : -1);
  }
}
