/*
 * Removes one item by id from the cache's printer table by cloning the table, removing the id from
 * the clone and swapping the clone in; a missing id leaves the copy unchanged.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;

import java.util.Hashtable;

class PrinterRemoveTask extends QueuedTask {
  private final DisplayItem printer;
  private final PrinterDataCache cache;

  PrinterRemoveTask (PrinterDataCache owner, DisplayItem printer, String description) { super(owner, description); cache = owner; this.printer = printer; }

  public void run () {
    Hashtable table = (Hashtable)cache.printerTable.clone();
    table.remove(printer.getId());
    cache.printerTable = table;
  }
}
