/*
 * Passes each reply event to the owning plug-in's queryConfigurationReply and returns its result
 * unchanged; its body matches that of QueryConfigurationReplyHandler.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply received for a configuration query.</p>
  */
class QueryConfigurationReplyHandlerAlt implements Scorer
{
    private final IMSIMAPlugin owner;

    QueryConfigurationReplyHandlerAlt(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    public int compare(ImaEvent temp)
    {
        return owner.queryConfigurationReply(temp);
    }
}
