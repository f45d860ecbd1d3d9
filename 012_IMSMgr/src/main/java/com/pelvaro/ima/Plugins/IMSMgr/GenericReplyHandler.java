package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles a reply by passing it to the owner's configuration update.</p>
  */
class GenericReplyHandler implements Scorer
{
    /**
     * Fixed at construction; every reply handled here goes to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    GenericReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
     * Handles the reply.
     * @param temp Object with the reply data coming from the server.
     * @return Result of the owner's reply handling.
     */
    public int compare(ImaEvent temp)
    {
        // Every reply, whatever its kind, goes to applyConfigurationUpdate, and its result is
        // returned unchanged.
        return owner.applyConfigurationUpdate(temp);
    }

}
