/*
 * Adds a batch of items to the cache's printer table in one copy-on-write swap, so a reader of the
 * field sees either none or all of the batch.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;

import java.util.Hashtable;
import java.util.Vector;

class PrinterListAddTask extends QueuedTask {
  private final Vector printers;
  private final PrinterDataCache cache;

  PrinterListAddTask (PrinterDataCache owner, Vector printers, String description) { super(owner, description); cache = owner; this.printers = printers; }

  public void run () {
    Hashtable table = (Hashtable)cache.printerTable.clone();
    for (int i = 0; i < printers.size(); i++) {
      DisplayItem printer = (DisplayItem)printers.get(i);
      // An id that is already present is replaced, and a later duplicate in the batch wins.
      table.put(printer.getId(), printer);
    }
    cache.printerTable = table;
  }
}
