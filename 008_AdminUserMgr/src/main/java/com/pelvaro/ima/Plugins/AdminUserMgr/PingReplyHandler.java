package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.Interfaces.ReplyHandler;

/**
 * Handles ping reply
 */
class PingReplyHandler implements ReplyHandler
{
    private final AdminUserMgrPlugin plugin;

    PingReplyHandler( AdminUserMgrPlugin plugin )
    {
        this.plugin = plugin;
    }

    /** Processes the reply from the communications service into the Admin Mgr plugin. */
    public int handleReply( Message reply )
    {
      // The reply context must be the OperationResult the requester waits on; any other type
      // throws ClassCastException.
      OperationResult opres = (OperationResult)reply.getContext();

      synchronized(opres)
      {
        opres.result = plugin.getUserSal( plugin ).DecodeSecondaryPingPrimaryReply (reply);
        // The result is stored before notify under the same lock, so the woken waiter finds it
        // set.
        opres.notify();
      }

      return opres.result.code;
    }
}
