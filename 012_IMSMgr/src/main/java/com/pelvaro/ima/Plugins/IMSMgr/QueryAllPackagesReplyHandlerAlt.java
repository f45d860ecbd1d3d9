package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  * Handles the reply for a packages query request.
  */
class QueryAllPackagesReplyHandlerAlt implements Scorer
{
    /**
     * Fixed at construction; all replies handled here go to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    QueryAllPackagesReplyHandlerAlt(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
     * Handles the reply to a query of all packages.
     * @param temp Object with the reply data coming from the server.
     * @return Result of the owner's reply handling.
     */
    public int compare(ImaEvent temp)
    {
        // This calls the same owner method as QueryAllPackagesReplyHandler and returns its result
        // unchanged.
        return owner.queryAllPackagesReply(temp);
    }

}
