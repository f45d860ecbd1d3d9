package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply when a request is made to the server for a detailed log.</p>
  */
class QueryDetailedLogReplyHandler implements Scorer
{
    /**
     * Fixed at construction; every detailed-log reply goes to this plugin.
     */
    private final IMSIMAPlugin owner;

      /**
         * Constructor.
         * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
      */
    QueryDetailedLogReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
      * Handles the reply given when the plug-in requests a detailed log.
      * @param temp Object with the reply data coming from the server.
      */
    public int compare(ImaEvent temp)
    {
        // The owner's int result is returned unchanged to the caller.
        return owner.queryDetailedLogReply(temp);
    }
}
