package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply for a job events query.</p>
  */
class QueryJobEventsReplyHandler implements Scorer
{

    /**
     * Fixed at construction; all event replies go to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    QueryJobEventsReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
     * Handles the reply for a job events query.
     * @param temp Object with the reply data coming from the server.
     * @return Result of the owner's reply handling.
     */
    public int compare(ImaEvent temp)
    {
        // The result is returned unchanged. QueryJobEventsReplyHandlerAlt calls the same owner
        // method.
        return owner.queryJobEventsReply(temp);
    }
}
