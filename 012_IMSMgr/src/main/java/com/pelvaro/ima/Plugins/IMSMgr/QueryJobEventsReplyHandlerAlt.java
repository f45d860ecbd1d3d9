package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyData;
import com.pelvaro.ima.Ext.Framework.handlers.IMAReplyHandler;

/**
  *	<p>Handles the reply for a job events query.</p>
  */
class QueryJobEventsReplyHandlerAlt implements IMAReplyHandler
{

    private final IMSIMAPlugin owner;

    QueryJobEventsReplyHandlerAlt(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    public int handleReply(ReplyData temp)
    {
        // This calls the same owner method as QueryJobEventsReplyHandler, so both act alike.
        return owner.queryJobEventsReply(temp);
    }
}
