package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;

import java.util.Enumeration;

/**
 * Resolves the links of every record in the owner list again whenever the data changes.
 */
class DataUpdateListener implements ViewDataListener {
  private final PrinterListBase owner;

  DataUpdateListener (PrinterListBase owner) { this.owner = owner; }

  public void DataUpdated () {
    boolean changed = false;
    // Update all elements, warning: don't substitute the [changed] variable with a call to [|]
    // that will prevent this operation from propagating through the rest of the elements.
    Enumeration e = owner.elements();
    while (e.hasMoreElements()) {
      PrinterItem2 printer = (PrinterItem2)e.nextElement();
      changed = printer.resolveLinks() || changed;
    }
    // The owner is notified once per pass, and only when at least one record changed its links.
    if (changed) {
      owner.DataUpdated();
    }
  }

  public void onRefresh() { DataUpdated(); }
}
