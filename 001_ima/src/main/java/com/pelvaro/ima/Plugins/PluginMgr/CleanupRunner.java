/*
 * When run, calls onRefreshLogon on the session handler that is fetched from the stored socket
 * thread at that moment.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

/**
 * Runs clean up.
 */
class CleanupRunner implements Runnable
{
    private final IMASocketThread owner;

    CleanupRunner(final IMASocketThread owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        IMASocketThread.getSessionHandler(this.owner).onRefreshLogon();
    }
}
