/*
 * Reads the printer flag word from a completed call into the owning task, derives duplex and color
 * from it and clears the get-flag busy state.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
class GetFlagHandler implements Scorer {
  private final PrinterFlagsTask owner;

  GetFlagHandler (PrinterFlagsTask owner) { this.owner = owner; }

  public int compare (ImaEvent result) {
    IntValue param = new IntValue();
    PrinterFlagsTask.getFlagService(owner).GetPrinterFlagR(result, param);
    owner.flags = param.value;
    owner.duplex = PrinterFlagsTask.duplexOf(owner, owner.flags);
    owner.color = PrinterFlagsTask.colorOf(owner, owner.flags);
    owner.decrement("Get Flag");
    // Only the reply that brings the owner's count to zero refreshes the view, so with several
    // calls outstanding only the last one updates it.
    if (owner.getTotalCount() == 0) {
      PrinterFlagsTask.updateFlagView(owner);
    }
    PrinterFlagsTask.setGetFlagBusy(owner, false);
    return 0;
  }
}
