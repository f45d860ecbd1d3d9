/*
 * Reads the second printer flag word from a completed call into the owning task, splits it into
 * six boolean options and, once no calls remain outstanding, refreshes the other-settings view.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
class GetFlag2Handler implements Scorer {
  private final PrinterFlagsTask owner;

  GetFlag2Handler (PrinterFlagsTask owner) { this.owner = owner; }

  public int compare (ImaEvent result) {
    IntValue param = new IntValue();
    PrinterFlagsTask.getFlagService(owner).GetPrinterFlag2R(result, param);
    owner.otherFlags = param.value;
    // split the other settings flag into single bits
    owner.otherOption1 = (owner.otherFlags & 0x20000) != 0;
    owner.otherOption2 = (owner.otherFlags & 0x40000) != 0;
    owner.otherOption3 = (owner.otherFlags & 0x10000) != 0;
    // Option 4 is inverted and is true when bit 0x80000 is clear; a flag word of 0x30000, for
    // example, gives options 1, 3 and 4 true and option 2 false.
    owner.option4 = (owner.otherFlags & 0x80000) == 0;
    owner.option5 = (owner.otherFlags & 0x100000) != 0;
    owner.option6 = (owner.otherFlags & 0x200000) != 0;
    owner.decrement("Get Other Settings Flag");
    if (owner.getTotalCount() == 0) {
      PrinterFlagsTask.updateOtherView(owner);
    }
    PrinterFlagsTask.setGetOtherBusy(owner, false);
    return 0;
  }
}
