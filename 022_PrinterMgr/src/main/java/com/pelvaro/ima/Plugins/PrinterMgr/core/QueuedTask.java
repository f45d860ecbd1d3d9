/*
 * Base for cache tasks that keeps the owning cache, a description returned by toString and a stack
 * trace of where the task was created.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

/**
 * Deferred work that runs on the background task queue thread.
 */
public abstract class QueuedTask implements Runnable {
  private final PrinterDataCache owner;
  protected String description;
  protected Throwable createdAt;

  @SuppressWarnings({"UnusedDeclaration"})
  protected void log (String message) {
  }

  public String toString () { return description; }

  public QueuedTask (PrinterDataCache owner, String description) {
    this.owner = owner;
    this.description = description;
    // TaskQueueThread attaches this trace as the cause when it reports a failure from run.
    createdAt = new Throwable("Created at:");
  }

  public void removeFromQueue () {
    if (owner.tasks != null) {
      owner.tasks.remove(this);
    }
  }
}
