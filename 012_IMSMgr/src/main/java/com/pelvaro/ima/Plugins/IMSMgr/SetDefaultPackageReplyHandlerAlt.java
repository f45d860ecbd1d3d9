package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply to a set-default-package request.</p>
  */
class SetDefaultPackageReplyHandlerAlt implements Scorer
{
    /**
     * Fixed at construction; every reply handled here goes to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
      * Constructor.
      * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
      */
    SetDefaultPackageReplyHandlerAlt(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
      * Handles the reply to a set-default-package request.
      * @param temp Object with the reply data coming from the server.
      * @return Result of the owner's reply handling.
      */
    public int compare(ImaEvent temp)
    {
        // This calls the same owner method as SetDefaultPackageReplyHandler and returns its result
        // unchanged.
        return owner.setDefaultPackageReply(temp);
    }

}
