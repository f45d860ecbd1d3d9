/*
 * Completes a set call for the second printer flag word: it counts the reply down, shows a message
 * if the call failed and clears the set-other busy state.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

class SetFlag2Handler implements Scorer {
  private final PrinterFlagsTask owner;

  SetFlag2Handler (PrinterFlagsTask owner) { this.owner = owner; }

  public int compare (ImaEvent result) {
    owner.decrement("Set Other Settings Flag");
    // Any result other than success shows the message, and the busy state below is cleared either
    // way.
    if (PrinterFlagsTask.getFlagService(owner).SetPrinterFlag2R(result).value != OperationResult.IMA_RESULT_SUCCESS) {
      ImaContext.getService().showInfo(
        PrinterMgrPlugin.getString("SETFLAGFAILED2"),PrinterMgrPlugin.getString("SETTINGSTITLE"),0);
    }
    PrinterFlagsTask.setSetOtherBusy(owner, false);
    return 0;
  }
}
