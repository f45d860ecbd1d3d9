package com.pelvaro.ima.Plugins.PrinterMgr.core;

// task that queues the cache's read task again
class RefreshTask extends QueuedTask {
  private final PrinterDataCache cache;

  RefreshTask (PrinterDataCache owner, String description) { super(owner, description); cache = owner; }

  /**
   * Puts the cache's read task back on the queue instead of running it here.
   */
  public void run () { cache.enqueue(false, cache.readTask); }
}
