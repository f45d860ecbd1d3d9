package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.MFServerSAL.ServerDirectory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MappingActionListener implements ActionListener {
  private final PrinterMappingTask owner;

  MappingActionListener (PrinterMappingTask owner) { this.owner = owner; }

  public void actionPerformed (ActionEvent event) {
    // Unhooks itself and clears the callback before scheduling, so the next unknown server can
    // register a fresh listener.
    ServerDirectory.removeListener(s.getCallback(PrinterMappingTask.getOwner(owner)));
    s.setCallback(PrinterMappingTask.getOwner(owner), (ActionListener)null);
    PrinterMappingTask.getOwner(owner).scheduleLookup();
  }
}
