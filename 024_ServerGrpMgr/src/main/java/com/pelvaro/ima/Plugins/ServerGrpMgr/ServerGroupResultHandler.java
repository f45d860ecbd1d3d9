/*
 * Scorer that parses each event into an OperationResult through the runtime client and records its
 * success as the owner's refreshing state via setRefreshing; it returns 0 whatever the result.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

class ServerGroupResultHandler implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer
{
  private final RuntimeZoneClient runtime;
  private final ServerGroupPlugin owner;

  ServerGroupResultHandler(ServerGroupPlugin owner, RuntimeZoneClient runtime)
  {
    this.owner = owner;
    this.runtime = runtime;
  }

  public int compare(ImaEvent aMessage)
  {
    OperationResult result = this.runtime.parseResult(aMessage);
    this.owner.setRefreshing(result.isSuccess());
    return 0;
  }
}
