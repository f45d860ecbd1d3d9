package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

/**
 * Identifies the data collection server on a thread of its own, since asking for the service
 * level can wait for the farm's reply.
 */
class BlockingIdentificationTask extends Thread
{
    private final DcsHost host;

    BlockingIdentificationTask(DcsHost host)
    {
        super("DCS identification");
        this.host = host;
    }

    public void run()
    {
        host.syncEnabled();
    }
}
