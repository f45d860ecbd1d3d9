package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyData;
import com.pelvaro.ima.Ext.Framework.handlers.IMAReplyHandler;

/**
  *	<p>Handles the reply to the query of package servers.</p>
  */
class QueryPackageServersReplyHandler implements IMAReplyHandler
{
    /**
     * Fixed at construction; all server-list replies go to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    QueryPackageServersReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
      * Handles the reply to the query of package servers.
      * @param temp Object with the reply data coming from the server.
      */
    public int handleReply(ReplyData temp)
    {
        // The owner's int result is returned unchanged to the caller.
        return owner.queryPackageServersReply(temp);
    }
}
