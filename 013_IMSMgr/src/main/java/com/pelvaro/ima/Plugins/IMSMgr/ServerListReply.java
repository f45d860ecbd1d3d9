package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;

/**
 * Reply handler that stores a server list on the cached server under the given key.
 */
class ServerListReply
implements Scorer
{
    private final ObjectId key;
    private final IMSMgrDataCache owner;
    
    ServerListReply(final IMSMgrDataCache owner, final ObjectId key) {
        super();
        this.owner = owner;
        this.key = key;
    }
    
    /**
     * resultData must be a Vector, or the cast throws. The result code is passed through
     * unchanged.
     */
    public int processReply(final int resultCode, final Object resultData) {
        this.owner.getServer(this.key).setServerList((Vector)resultData);
        return resultCode;
    }
}
