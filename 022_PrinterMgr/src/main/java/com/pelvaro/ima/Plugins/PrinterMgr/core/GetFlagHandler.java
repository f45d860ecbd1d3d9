package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.CallResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.calls.ResultHandler;

class GetFlagHandler implements ResultHandler {
  private final PrinterFlagsTask owner;

  GetFlagHandler (PrinterFlagsTask owner) { this.owner = owner; }

  public int onResult (CallResult result) {
    IntHolder param = new IntHolder();
    PrinterFlagsTask.getFlagService(owner).GetPrinterFlagR(result, param);
    // duplex and color are both derived from the raw flags value stored here.
    owner.flags = param.value;
    owner.duplex = PrinterFlagsTask.duplexOf(owner, owner.flags);
    owner.color = PrinterFlagsTask.colorOf(owner, owner.flags);
    owner.log("Get Flag");
    // The view is updated only for a zero result, while busy is cleared either way.
    if (owner.getResult() == 0) {
      PrinterFlagsTask.updateFlagView(owner);
    }
    PrinterFlagsTask.setGetFlagBusy(owner, false);
    return 0;
  }
}
