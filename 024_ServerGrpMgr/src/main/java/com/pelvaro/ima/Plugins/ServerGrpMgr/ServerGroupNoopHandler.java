package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;

class ServerGroupNoopHandler implements com.pelvaro.ima.Ext.Framework.callbacks.MessageHandler
{
  private final ServerGroupClient owner;

  ServerGroupNoopHandler(ServerGroupClient owner)
  {
    this.owner = owner;
  }

  /**
   * Ignores the message and always answers with success, so the sender never sees a failure.
   */
  public int handleMessage(Message aMessage)
  {
    return ImaResult.IMA_RESULT_SUCCESS;
  }
}
