package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply for a query packages request.</p>
  */
class QueryServerPackagesReplyHandler implements Scorer
{
    /**
     * Fixed at construction; every package reply goes to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    QueryServerPackagesReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
     * Handles the reply for a query of the packages of a server.
     * @param temp Object with the reply data coming from the server.
     * @return Result of the owner's reply handling.
     */
    public int compare(ImaEvent temp)
    {
        // The owner's int result is returned unchanged; the handler adds no logic of its own.
        return owner.queryServerPackagesReply(temp);
    }

}
