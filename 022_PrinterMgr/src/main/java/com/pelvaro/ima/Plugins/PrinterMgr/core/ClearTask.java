package com.pelvaro.ima.Plugins.PrinterMgr.core;

import java.util.Hashtable;

class ClearTask extends QueuedTask
{
    final private PrinterDataCache cache;
    
    ClearTask(PrinterDataCache cache, String debugString)
    {
        super(cache, debugString);
        this.cache = cache;
    }
    /**
     * Assigns a fresh table instead of clearing, so enumerations of the old one stay intact. The
     * capacity follows the old size.
     */
    public void run()
    {
        // Replace the table with a new, empty one of the same size.
        cache.printerTable = new Hashtable(cache.printerTable.size());
    }
}
