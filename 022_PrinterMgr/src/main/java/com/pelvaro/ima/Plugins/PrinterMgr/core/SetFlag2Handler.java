package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.CallResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultCode;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.Framework.calls.ResultHandler;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

/**
 * Handles the reply to a set call for the other settings flag.
 */
class SetFlag2Handler implements ResultHandler {
  private final PrinterFlagsTask owner;

  SetFlag2Handler (PrinterFlagsTask owner) { this.owner = owner; }

  public int onResult (CallResult result) {
    owner.log("Set Other Settings Flag");
    // A non-success code shows the second flag failure message; the busy flag is still cleared
    // afterwards.
    if (PrinterFlagsTask.getFlagService(owner).SetPrinterFlag2R(result).code != ResultCode.IMA_RESULT_SUCCESS) {
      DialogManager.getInstance().showMessage(
        PrinterMgrPlugin.getString("SETFLAGFAILED2"),PrinterMgrPlugin.getString("SETTINGSTITLE"),0);
    }
    PrinterFlagsTask.setSetOtherBusy(owner, false);
    return 0;
  }
}
