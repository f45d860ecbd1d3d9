/*
 * Runnable that, when run, passes the held event to compare on that event's own owner.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

class ItemDispatcher implements Runnable {
  private final ImaEvent item;
  private final EventManager owner;

  ItemDispatcher(EventManager owner, ImaEvent item) {
    this.owner = owner;
    this.item = item;
  }

  public void run() {
    item.getOwner().compare(item);
  }
}
