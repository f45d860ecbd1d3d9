/*
 * Handles the restore-all reply: the owner's light board status model turns the event into an
 * OperationResult, stored on the EventReplyStatus carried as payload.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class RestoreAllCallback implements Scorer
{
  private final RestoreAllAction owner;

  RestoreAllCallback(RestoreAllAction self)
  {
    owner = self;
  }

  public int compare(ImaEvent msg)
  {
    OperationResult stat =
      ServerLightBoard.getLbStatusModel(RestoreAllAction.getOwner(owner)).encodeTail(msg);
    // A missing or differently typed payload is ignored; every path returns 0.
    try
    {
      ((EventReplyStatus)msg.getPayload()).setStatus(stat);
    }
    catch (NullPointerException npx)
    {
      return 0;
    }
    catch (ClassCastException ccx)
    {
      return 0;
    }
    return 0;
  }
}
