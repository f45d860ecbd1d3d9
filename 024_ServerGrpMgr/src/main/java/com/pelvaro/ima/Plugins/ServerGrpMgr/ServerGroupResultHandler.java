package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeAgent;

class ServerGroupResultHandler implements com.pelvaro.ima.Ext.Framework.callbacks.MessageHandler
{
  private final RuntimeAgent runtime;
  private final ServerGroupPlugin owner;

  ServerGroupResultHandler(ServerGroupPlugin owner, RuntimeAgent runtime)
  {
    this.owner = owner;
    this.runtime = runtime;
  }

  /**
   * The message is dispatched through the runtime agent, and the result value becomes the owner's
   * refreshing flag. The method always returns 0, whatever the dispatch result.
   */
  public int handleMessage(Message aMessage)
  {
    ImaResult result = this.runtime.dispatch(aMessage);
    this.owner.setRefreshing(result.getValue());
    return 0;
  }
}
