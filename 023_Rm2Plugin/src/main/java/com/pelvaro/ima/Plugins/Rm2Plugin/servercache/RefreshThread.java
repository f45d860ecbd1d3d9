package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

/**
 * Asks the farm for its server list again every ten minutes, until it is shut down.
 */
class RefreshThread extends Thread
{
    static final long INTERVAL = 10 * 60 * 1000;

    private final RmServerCache cache;
    private volatile boolean running = true;

    RefreshThread(RmServerCache cache)
    {
        super("RM server cache refresh");
        setDaemon(true);
        this.cache = cache;
    }

    public void run()
    {
        while (running)
        {
            try
            {
                sleep(INTERVAL);
            }
            catch (InterruptedException e)
            {
                // shut down
            }
            if (running)
                RmServerCache.requestServerListOf(cache);
        }
    }

    void shutdown()
    {
        running = false;
        interrupt();
    }
}
