package com.pelvaro.ima.Plugins.PrinterMgr.core;

/**
 * Queued task that reloads the cache
 */
class ReadDataTask extends QueuedTask
{
    final private PrinterDataCache cache;
    
    ReadDataTask(PrinterDataCache cache, String debugString)
    {
        super(cache, debugString);
        this.cache = cache;
    }
    
    public void run()
    {
        // Runs on the worker thread. The cache's onActivate decides whether a read is sent.
        PrinterDataCache.callReadData(cache);
    }
}
