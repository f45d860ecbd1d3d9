package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;

class ServerGroupSuccessHandler implements com.pelvaro.ima.Ext.Framework.callbacks.MessageHandler
{
  private final ServerGroupClient owner;

  ServerGroupSuccessHandler(ServerGroupClient owner)
  {
    this.owner = owner;
  }

  /**
   * Reports success for every message without looking at its content.
   */
  public int handleMessage(Message aMessage)
  {
    return ImaResult.IMA_RESULT_SUCCESS;
  }
}
