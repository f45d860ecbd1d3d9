package com.pelvaro.ima.Plugins.PrinterMgr.core;

/**
 * Task that calls the cache's update handler.
 */
class PrinterUpdateTask extends QueuedTask {
  private final PrinterDataCache cache;

  PrinterUpdateTask (PrinterDataCache owner, String description) { super(owner, description); cache = owner; }

  public void run () {
    // Runs the update handler on the queue thread, not the caller's thread.
    cache.DataUpdated();
  }
}
