package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.CallResult;
import com.pelvaro.ima.Ext.Framework.calls.ResultHandler;

class GetPrefsHandler implements ResultHandler {
  private final PrinterPrefsTask owner;

  GetPrefsHandler (PrinterPrefsTask owner) { this.owner = owner; }

  public int onResult (CallResult result) {
    PrinterPrefsTask.getPrefsService(owner).GetPrintPrefsR(result, owner);
    owner.log("Get Prefs");
    PrinterPrefsTask.updatePrefsView(owner);
    // Busy is cleared last, after the preferences are stored and the view is updated.
    PrinterPrefsTask.setGetPrefsBusy(owner, false);
    return 0;
  }
}
