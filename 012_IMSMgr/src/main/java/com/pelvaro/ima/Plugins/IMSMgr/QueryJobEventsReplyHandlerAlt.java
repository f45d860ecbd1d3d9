/*
 * Passes each reply event to the owning plug-in's queryJobEventsReply and returns its result; its
 * body matches that of QueryJobEventsReplyHandler.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply for a job events query.</p>
  */
class QueryJobEventsReplyHandlerAlt implements Scorer
{

    private final IMSIMAPlugin owner;

    QueryJobEventsReplyHandlerAlt(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    public int compare(ImaEvent temp)
    {
        return owner.queryJobEventsReply(temp);
    }
}
