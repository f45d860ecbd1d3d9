/*
 * Timer action that drops the cache's timer under the cache's own lock, then calls refresh outside
 * that lock.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
  private final PrinterDataCache owner;

  SaveActionListener (PrinterDataCache owner) { this.owner = owner;}

  public void actionPerformed (ActionEvent event) {
    synchronized (owner) {
      PrinterDataCache.setTimer(owner, null);
    }
    owner.refresh();
  }
}
