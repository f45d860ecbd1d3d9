/*
 * Completes a set call for the print preferences: it counts the reply down, reports a failed
 * result to the user and clears the set-prefs busy state.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

class SetPrefsHandler implements Scorer {
  private final PrinterPrefsTask owner;

  SetPrefsHandler (PrinterPrefsTask owner) { this.owner = owner; }

  public int compare (ImaEvent result) {
    owner.decrement("Set Prefs");
    // Only a non-success result shows the message; the busy state is cleared whatever the outcome.
    if (PrinterPrefsTask.getPrefsService(owner).SetPrintPrefsR(result).value != OperationResult.IMA_RESULT_SUCCESS) {
      ImaContext.getService().showInfo(
        PrinterMgrPlugin.getString("SETPREFSFAILED"),PrinterMgrPlugin.getString("SETTINGSTITLE"),0);
    }
    PrinterPrefsTask.setSetPrefsBusy(owner, false);
    return 0;
  }
}
