/*
 * Completes a set call for the printer flag word: it counts the reply down, reports a failed
 * result to the user and clears the set-flag busy state.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

class SetFlagHandler implements Scorer {
  private final PrinterFlagsTask owner;

  SetFlagHandler (PrinterFlagsTask owner) { this.owner = owner; }

  public int compare (ImaEvent result) {
    owner.decrement("Set Flag");
    // The count is decremented before the result is checked, so a failed call still counts as
    // answered.
    if (PrinterFlagsTask.getFlagService(owner).SetPrinterFlagR(result).value != OperationResult.IMA_RESULT_SUCCESS) {
      ImaContext.getService().showInfo(
        PrinterMgrPlugin.getString("SETFLAGFAILED"),PrinterMgrPlugin.getString("SETTINGSTITLE"),0);
    }
    PrinterFlagsTask.setSetFlagBusy(owner, false);
    return 0;
  }
}
