/*
 * Adapts the Scorer callback to a socket thread: each compare call hands the event and the stored
 * owner to IMASocketThread.forwardResponse and returns that call's int unchanged.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Forwards channel requests to the socket thread.
 */
class ChannelRequestHandler implements Scorer
{
    private final IMASocketThread owner;

    ChannelRequestHandler(final IMASocketThread owner)
    {
        this.owner = owner;
    }

    public int compare(final ImaEvent channelRequest)
    {
        return IMASocketThread.forwardResponse(this.owner, channelRequest);
    }
    
}
