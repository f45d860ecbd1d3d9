/*
 * One-shot listener on the server version registry that unregisters itself and schedules a new
 * mapping lookup.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MappingActionListener implements ActionListener {
  private final PrinterMappingTask owner;

  MappingActionListener (PrinterMappingTask owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent event) {
    // This removal comes before the slot is cleared because the slot holds this listener; the
    // empty slot lets the next mapping task register again.
    ServerVersionRegistry.removeChangeListener(BandwidthList.getAdminCallback(PrinterMappingTask.getOwner(owner)));
    BandwidthList.setAdminCallback(PrinterMappingTask.getOwner(owner), (ActionListener)null);
    PrinterMappingTask.getOwner(owner).scheduleLookup();
  }
}
