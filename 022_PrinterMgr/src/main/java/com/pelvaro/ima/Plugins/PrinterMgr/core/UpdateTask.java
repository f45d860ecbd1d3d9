/*
 * Queued task whose only effect is to mark the owning auto-create users object busy.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

class UpdateTask extends QueuedTask {
  private final PrinterAutoCreateUsers users;

  UpdateTask (PrinterAutoCreateUsers owner, String description) {
    super(owner, description); users = owner;
  }

  public void run () {
    users.setBusy(true);
  }
}
