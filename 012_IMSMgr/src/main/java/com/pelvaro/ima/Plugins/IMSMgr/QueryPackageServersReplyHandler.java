package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply to the query of package servers.</p>
  */
class QueryPackageServersReplyHandler implements Scorer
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
    public int compare(ImaEvent temp)
    {
        // The owner's int result is returned unchanged to the caller.
        return owner.queryPackageServersReply(temp);
    }
}
