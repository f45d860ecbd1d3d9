/*
 * Reply handler bound to one server key. It adds the request's result, cast to a Vector, as
 * children of that server in the cache, and then returns the result code unchanged. A result that
 * is not a Vector throws ClassCastException.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

class ServerListReply
implements ReplyHandler
{
    private final HexId key;
    private final IMSMgrDataCache owner;
    
    ServerListReply(final IMSMgrDataCache owner, final HexId key) {
        super();
        this.owner = owner;
        this.key = key;
    }
    
    public int processReply(final int resultCode, final AsyncRequest resultData) {
        this.owner.getServer(this.key).addChildren((Vector)resultData.result);
        return resultCode;
    }
}
