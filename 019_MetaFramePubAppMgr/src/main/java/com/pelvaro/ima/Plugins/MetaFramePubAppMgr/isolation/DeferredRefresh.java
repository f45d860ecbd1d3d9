/*
 * Runs on the Swing event thread after loading finishes and reloads the panel's servers unless the
 * panel was released first.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

class DeferredRefresh implements Runnable
{
    private final WaitForLoadThread owner;

    DeferredRefresh(WaitForLoadThread parent)
    {
        owner = parent;
    }

    public
    void run()
    {
        if (!owner.settings.isReleased())
        {
            owner.settings.reloadServers();
        }
    } // run
} // class DeferredRefresh
