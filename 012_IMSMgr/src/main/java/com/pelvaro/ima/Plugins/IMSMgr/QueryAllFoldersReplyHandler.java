package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyData;
import com.pelvaro.ima.Ext.Framework.handlers.IMAReplyHandler;

/**
  *	<p>Handles the reply to the query folders request.</p>
  */
class QueryAllFoldersReplyHandler implements IMAReplyHandler
{

    private final IMSIMAPlugin owner;

    QueryAllFoldersReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    public int handleReply(ReplyData temp)
    {
        // Every folder reply goes to the owner and its int result is returned unchanged.
        return owner.queryAllFoldersReply(temp);
    }

}
