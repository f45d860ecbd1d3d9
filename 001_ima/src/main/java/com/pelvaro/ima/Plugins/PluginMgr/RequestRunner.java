/*
 * Defers one request: when run, it passes the stored event to the stored Scorer's compare and
 * discards the int that compare returns. The handler and request are fixed at construction, so
 * each run delivers the same event.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Passes a request to its handler.
 */
class RequestRunner implements Runnable
{
    private final Scorer handler;
    private final ImaEvent request;
    private final IMAPluginManager panel;

    RequestRunner(final IMAPluginManager panel, final Scorer handler, final ImaEvent request)
    {
        this.panel = panel;
        this.handler = handler;
        this.request = request;
    }

    public void run()
    {
        this.handler.compare(this.request);
    }
}
