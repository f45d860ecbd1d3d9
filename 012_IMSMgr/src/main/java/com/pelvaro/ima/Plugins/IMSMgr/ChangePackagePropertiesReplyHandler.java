package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply received after a package properties change is performed.</p>
  */
class ChangePackagePropertiesReplyHandler implements Scorer
{
    /**
     * Fixed at construction; every reply handled here goes to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    ChangePackagePropertiesReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    public int compare(ImaEvent temp)
    {
        // The reply goes to the owner and its int result comes back unchanged.
        return owner.changePackagePropertiesReply(temp);
    }
}
