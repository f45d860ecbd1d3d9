package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.events.UpdateListener;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.PrinterRecord;

import java.util.Enumeration;

/**
 * Resolves the links of every record in the owner list again whenever the data changes.
 */
class DataUpdateListener implements UpdateListener {
  private final PrinterListBase owner;

  DataUpdateListener (PrinterListBase owner) { this.owner = owner; }

  public void DataUpdated () {
    boolean changed = false;
    // Update all elements, warning: don't substitute the [changed] variable with a call to [|]
    // that will prevent this operation from propagating through the rest of the elements.
    Enumeration e = owner.elements();
    while (e.hasMoreElements()) {
      PrinterRecord printer = (PrinterRecord)e.nextElement();
      changed = printer.resolveLinks() || changed;
    }
    // The owner is notified once per pass, and only when at least one record changed its links.
    if (changed) {
      owner.DataUpdated();
    }
  }

  public void refresh () { DataUpdated(); }
}
