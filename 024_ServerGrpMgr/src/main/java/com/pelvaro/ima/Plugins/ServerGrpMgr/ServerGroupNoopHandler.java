/*
 * Scorer that ignores both the incoming event and its owner and returns IMA_RESULT_SUCCESS for
 * every message.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

class ServerGroupNoopHandler implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer
{
  private final ServerGroupClient owner;

  ServerGroupNoopHandler(ServerGroupClient owner)
  {
    this.owner = owner;
  }

  public int compare(ImaEvent aMessage)
  {
    return OperationResult.IMA_RESULT_SUCCESS;
  }
}
