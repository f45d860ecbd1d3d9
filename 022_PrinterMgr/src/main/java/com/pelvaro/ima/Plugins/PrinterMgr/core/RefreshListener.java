/*
 * Routes both refresh and data-update notifications to the network printer list's refresh.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
class RefreshListener implements ViewDataListener {
  private final NetworkPrinterList owner;

  RefreshListener (NetworkPrinterList owner) { this.owner = owner; }

  public void onRefresh() { owner.refresh(); }

  public void DataUpdated () { owner.refresh(); }
}
