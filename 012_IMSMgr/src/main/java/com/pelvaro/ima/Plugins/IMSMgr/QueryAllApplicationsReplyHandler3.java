package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Hands the reply to the third-format application list request to its reader.
 */
class QueryAllApplicationsReplyHandler3 implements Scorer
{
    private final IMSIMAPlugin owner;

    QueryAllApplicationsReplyHandler3(IMSIMAPlugin owner)
    {
        this.owner = owner;
    }

    public int compare(ImaEvent message)
    {
        return owner.queryAllApplicationsV3Reply(message);
    }
}
