/*
 * Property panel that pairs its own load and save with those of a preferences task built for the
 * given printer record.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.calls.NodeBuilder;
import com.pelvaro.ima.Ext.Framework.view.ViewParent;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.panels.PropertyPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.PrinterRecord;

public class PrinterPanel extends PropertyPanel {

  private PrinterPrefsTask printerView;

  public PrinterPanel (ViewParent    parent,
                       UserSalProvider       userSal,
                       NodeBuilder   nodeBuilder,
                       boolean       canUse,
                       PrinterRecord printer) {
    super(parent, userSal, nodeBuilder, canUse);
    printerView = new PrinterPrefsTask(printer);
  }

  public void load () {
    // The base panel loads first and the printer preferences are requested after it; save keeps
    // the same order.
    super.load();
    printerView.loadPrefs();
  }

  public void save () {
    super.save();
    printerView.savePrefs();
  }

  /**
   * Exposes the preferences task so callers can reach its values.
   */
  public PrinterPrefsTask getPrinterView () { return printerView; }
}
