package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.events.UpdateListener;

class RefreshListener implements UpdateListener {
  private final NetworkPrinterList owner;

  RefreshListener (NetworkPrinterList owner) { this.owner = owner; }

  /**
   * Both refresh and data updates rebuild the whole list.
   */
  public void refresh () { owner.rebuild(); }

  public void DataUpdated () { owner.rebuild(); }
}
