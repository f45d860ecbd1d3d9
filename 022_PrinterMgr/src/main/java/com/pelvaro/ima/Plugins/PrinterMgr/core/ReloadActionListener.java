/*
 * Action handler that reaches its cache through the delayed refresh listener that owns it.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that resets and reloads the owning cache.
 */
class ReloadActionListener implements ActionListener {
  private final DelayedRefreshListener owner;

  ReloadActionListener (DelayedRefreshListener owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent event) {
    // The clearing state is turned off before the reload starts.
    PrinterDataCache.setClearing(DelayedRefreshListener.getOwner(owner), false);
    PrinterDataCache.callReloadNow(DelayedRefreshListener.getOwner(owner));
  }
}
