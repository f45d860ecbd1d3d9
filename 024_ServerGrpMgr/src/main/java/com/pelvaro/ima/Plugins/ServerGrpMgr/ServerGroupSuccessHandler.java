/*
 * Scorer whose compare accepts any event, ignores its content and the stored owner, and always
 * returns IMA_RESULT_SUCCESS.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

class ServerGroupSuccessHandler implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer
{
  private final ServerGroupClient owner;

  ServerGroupSuccessHandler(ServerGroupClient owner)
  {
    this.owner = owner;
  }

  public int compare(ImaEvent aMessage)
  {
    return OperationResult.IMA_RESULT_SUCCESS;
  }
}
