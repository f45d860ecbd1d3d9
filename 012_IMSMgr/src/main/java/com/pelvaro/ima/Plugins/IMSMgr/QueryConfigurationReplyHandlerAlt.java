package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyData;
import com.pelvaro.ima.Ext.Framework.handlers.IMAReplyHandler;

/**
  *	<p>Handles the reply received for a configuration query.</p>
  */
class QueryConfigurationReplyHandlerAlt implements IMAReplyHandler
{
    private final IMSIMAPlugin owner;

    QueryConfigurationReplyHandlerAlt(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    public int handleReply(ReplyData temp)
    {
        // This calls the same owner method as QueryConfigurationReplyHandler, so both handlers act
        // the same.
        return owner.queryConfigurationReply(temp);
    }
}
