/*
 * Adds one item to the cache's printer table by copy-on-write: the table is cloned, changed and
 * swapped in, so code still holding the old table sees it unchanged.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;

import java.util.Hashtable;

class PrinterAddTask extends QueuedTask {
  private final DisplayItem printer;
  private final PrinterDataCache cache;

  PrinterAddTask (PrinterDataCache owner, DisplayItem printer, String description) { super(owner, description); cache = owner; this.printer = printer; }

  public void run () {
    Hashtable table = (Hashtable)cache.printerTable.clone();
    table.put(printer.getId(), printer);
    cache.printerTable = table;
  }
}
