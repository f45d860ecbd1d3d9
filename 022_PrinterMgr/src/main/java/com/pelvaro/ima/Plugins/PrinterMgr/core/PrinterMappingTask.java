/*
 * Sets the platform filter for servers in the bandwidth list's updated set by looking up each
 * host's product level. A resolved server is removed from the iterated collection. While any host
 * is still unknown, a single registry listener is installed so the lookup can be retried later.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;

import java.util.Iterator;

class PrinterMappingTask extends QueuedTask {
  private final BandwidthList store;

  PrinterMappingTask (BandwidthList owner, String description) { super(owner, description); store = owner; }

  public void run () {
    Iterator serverIter = BandwidthList.getUpdatedServers(store).iterator();
    while (serverIter.hasNext()) {
      HexId address = (HexId)serverIter.next();
      ConnectionItem item = (ConnectionItem)store.getPrinter(address);
      // The walk stops at the first address without a loaded record, which leaves it and all later
      // addresses for another run.
      if (item == null) break;
      OsVersion server = ServerVersionRegistry.findProductLevelByHost(address);
      if (server != null) {
        item.setFilter(Platform.fromServer(server));
        serverIter.remove();
      } else if (BandwidthList.getAdminCallback(store) == null) {
        // server not known yet: listen once for the directory to change
        BandwidthList.setAdminCallback(store, new MappingActionListener(this));
        ServerVersionRegistry.addChangeListener(BandwidthList.getAdminCallback(store));
      }
    }
  }

  /**
   * Lets MappingActionListener reach the list from the task.
   */
  static BandwidthList getOwner (PrinterMappingTask task) { return task.store; }
}
