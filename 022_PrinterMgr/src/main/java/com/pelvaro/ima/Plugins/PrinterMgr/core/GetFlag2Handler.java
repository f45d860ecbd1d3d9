package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.CallResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.calls.ResultHandler;

class GetFlag2Handler implements ResultHandler {
  private final PrinterFlagsTask owner;

  GetFlag2Handler (PrinterFlagsTask owner) { this.owner = owner; }

  public int onResult (CallResult result) {
    IntHolder param = new IntHolder();
    PrinterFlagsTask.getFlagService(owner).GetPrinterFlag2R(result, param);
    owner.otherFlags = param.value;
    // split the other settings flag into single bits
    owner.bit17 = (owner.otherFlags & 0x20000) != 0;
    owner.bit18 = (owner.otherFlags & 0x40000) != 0;
    owner.bit16 = (owner.otherFlags & 0x10000) != 0;
    owner.bit19Clear = (owner.otherFlags & 0x80000) == 0;
    owner.bit20 = (owner.otherFlags & 0x100000) != 0;
    owner.bit21 = (owner.otherFlags & 0x200000) != 0;
    owner.log("Get Other Settings Flag");
    // The view is updated only for a zero result, while busy is cleared either way.
    if (owner.getResult() == 0) {
      PrinterFlagsTask.updateOtherView(owner);
    }
    PrinterFlagsTask.setGetOtherBusy(owner, false);
    return 0;
  }
}
