/*
 * Removes every item yielded by an enumeration from the cache's printer table in one copy-on-write
 * swap.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class PrinterRemoveAllTask extends QueuedTask {
  private final Vector printers;
  private final Enumeration enumeration;
  private final PrinterDataCache cache;

  PrinterRemoveAllTask (PrinterDataCache owner, Vector printers, Enumeration enumeration, String description) {
    super(owner, description); cache = owner; this.printers = printers; this.enumeration = enumeration;
  }

  public void run () {
    Hashtable table = (Hashtable)cache.printerTable.clone();
    // The enumeration is consumed here, so running the task a second time removes nothing;
    // Hashtable.remove ignores ids that are not in the table.
    while (enumeration.hasMoreElements()) {
      table.remove(((DisplayItem)enumeration.nextElement()).getId());
    }
    cache.printerTable = table;
  }
}
