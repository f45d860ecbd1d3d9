/*
 * Callback that passes each reply event to the owning plug-in's queryAllFoldersReply and returns
 * that method's result unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  *	<p>Handles the reply to the query folders request.</p>
  */
class QueryAllFoldersReplyHandler implements Scorer
{

    private final IMSIMAPlugin owner;

    QueryAllFoldersReplyHandler(IMSIMAPlugin imsimaplugin)
    {
        owner = imsimaplugin;
    }

    public int compare(ImaEvent temp)
    {
        return owner.queryAllFoldersReply(temp);
    }

}
