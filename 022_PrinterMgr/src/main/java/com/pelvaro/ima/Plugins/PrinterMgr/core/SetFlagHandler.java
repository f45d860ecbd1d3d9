package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.CallResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultCode;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.Framework.calls.ResultHandler;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

/**
 * Handles the reply to a set-flag call.
 */
class SetFlagHandler implements ResultHandler {
  private final PrinterFlagsTask owner;

  SetFlagHandler (PrinterFlagsTask owner) { this.owner = owner; }

  public int onResult (CallResult result) {
    owner.log("Set Flag");
    // A non-success code shows the flag failure message; the busy flag is still cleared
    // afterwards.
    if (PrinterFlagsTask.getFlagService(owner).SetPrinterFlagR(result).code != ResultCode.IMA_RESULT_SUCCESS) {
      DialogManager.getInstance().showMessage(
        PrinterMgrPlugin.getString("SETFLAGFAILED"),PrinterMgrPlugin.getString("SETTINGSTITLE"),0);
    }
    PrinterFlagsTask.setSetFlagBusy(owner, false);
    return 0;
  }
}
