/*
 * Copies the print preferences from a completed call straight into the owning task and refreshes
 * its view.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
class GetPrefsHandler implements Scorer {
  private final PrinterPrefsTask owner;

  GetPrefsHandler (PrinterPrefsTask owner) { this.owner = owner; }

  public int compare (ImaEvent result) {
    PrinterPrefsTask.getPrefsService(owner).GetPrintPrefsR(result, owner);
    owner.decrement("Get Prefs");
    // Unlike the flag handlers, this refresh does not wait for the outstanding count to reach
    // zero.
    PrinterPrefsTask.updatePrefsView(owner);
    PrinterPrefsTask.setGetPrefsBusy(owner, false);
    return 0;
  }
}
