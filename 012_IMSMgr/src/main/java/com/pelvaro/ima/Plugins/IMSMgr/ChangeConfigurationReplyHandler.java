package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply received after a configuration change operation is performed.</p>
  */
class ChangeConfigurationReplyHandler implements Scorer
{
    /**
     * Fixed at construction, so all replies handled here go to this plugin.
     */
    private final IMSIMAPlugin owner;

    /**
     * Constructor.
     * @param imsimaplugin Owning instance of the {@link IMSIMAPlugin} class.
     */
    ChangeConfigurationReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    /**
     * Handles the reply received for the configuration change operation.
     * @param temp Object with the reply data coming from the server.
     * @return Result of the owner's reply handling.
     */
    public int compare(ImaEvent temp)
    {
        // The result is passed through unchanged, so the owner alone decides how the reply is
        // treated.
        return owner.changeConfigurationReply(temp);
    }

}
