package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Handles ping reply
 */
class PingReplyHandler implements Scorer
{
    private final AdminUserMgrPlugin plugin;

    PingReplyHandler( AdminUserMgrPlugin plugin )
    {
        this.plugin = plugin;
    }

    /** Processes the reply from the communications service into the Admin Mgr plugin. */
    public int compare( ImaEvent reply )
    {
      // The reply context must be the OperationResult the requester waits on; any other type
      // throws ClassCastException.
      OperationResult opres = (OperationResult)reply.getPayload();

      synchronized(opres)
      {
        opres.result = plugin.getUserSal( plugin ).DecodeSecondaryPingPrimaryReply (reply);
        // The result is stored before notify under the same lock, so the woken waiter finds it
        // set.
        opres.notify();
      }

      return opres.result.value;
    }
}
