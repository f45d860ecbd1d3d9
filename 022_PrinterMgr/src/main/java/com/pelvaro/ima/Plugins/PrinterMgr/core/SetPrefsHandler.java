package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.CallResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultCode;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.Framework.calls.ResultHandler;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

/**
 * Handles the reply to a set-preferences call.
 */
class SetPrefsHandler implements ResultHandler {
  private final PrinterPrefsTask owner;

  SetPrefsHandler (PrinterPrefsTask owner) { this.owner = owner; }

  public int onResult (CallResult result) {
    owner.log("Set Prefs");
    // Any code other than success shows the failure message; the busy flag is cleared in both
    // cases.
    if (PrinterPrefsTask.getPrefsService(owner).SetPrintPrefsR(result).code != ResultCode.IMA_RESULT_SUCCESS) {
      DialogManager.getInstance().showMessage(
        PrinterMgrPlugin.getString("SETPREFSFAILED"),PrinterMgrPlugin.getString("SETTINGSTITLE"),0);
    }
    PrinterPrefsTask.setSetPrefsBusy(owner, false);
    return 0;
  }
}
