package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply received for a set-default-package request.</p>
  */
class SetDefaultPackageReplyHandler implements Scorer
{
    /**
     * Fixed at construction, so every reply handled here goes to this one plugin instance.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    SetDefaultPackageReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
     * Handles the reply received for a set-default-package request.
     * @param temp Object with the reply data coming from the server.
     * @return Result of the owner's reply handling.
     */
    public int compare(ImaEvent temp)
    {
        // The owner's int result is returned unchanged; this handler adds no checks of its own.
        return owner.setDefaultPackageReply(temp);
    }
}
