package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply to the query all packages request.</p>
  */
class QueryAllPackagesReplyHandler implements Scorer
{

    /**
     * Fixed at construction; all package-list replies go to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    QueryAllPackagesReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
     * Handles the reply to the query all packages request.
     * @param temp Object with the reply data coming from the server.
     * @return Result of the owner's reply handling.
     */
    public int compare(ImaEvent temp)
    {
        // The result is returned unchanged. QueryAllPackagesReplyHandlerAlt calls the same owner
        // method.
        return owner.queryAllPackagesReply(temp);
    }

}
