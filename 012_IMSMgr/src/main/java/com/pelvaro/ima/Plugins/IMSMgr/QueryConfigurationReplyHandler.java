package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  * Handles the reply received after the query of the configuration has been performed.
  */
class QueryConfigurationReplyHandler implements Scorer
{
    /**
     * Fixed at construction; every query reply goes to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    QueryConfigurationReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
     * Method invoked to handle the reply received for the query operation.
     * @param temp Object with the reply data coming from the server.
     * @return Result of the owner's reply handling.
     */
    public int compare(ImaEvent temp)
    {
        // The owner's result is returned unchanged. QueryConfigurationReplyHandlerAlt calls the
        // same method.
        return owner.queryConfigurationReply(temp);
    }
}
