package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.SalAddress;
import com.pelvaro.ima.Ext.MFServerSAL.ServerDirectory;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.Platform;

import java.util.Iterator;

class PrinterMappingTask extends QueuedTask {
  private final s store;

  PrinterMappingTask (s owner, String description) { super(owner, description); store = owner; }

  public void run () {
    // Servers whose info is read are removed from the updated set; the rest stay there for the
    // next lookup.
    Iterator serverIter = s.getUpdatedServers(store).iterator();
    while (serverIter.hasNext()) {
      SalAddress address = (SalAddress)serverIter.next();
      ConnectionItem item = (ConnectionItem)store.findItem(address);
      // The first address without a record ends the pass, leaving it and every later address in
      // the set.
      if (item == null) break;
      ServerInfo server = ServerDirectory.find(address);
      if (server != null) {
        item.readFrom(Platform.fromServer(server));
        serverIter.remove();
      } else if (s.getCallback(store) == null) {
        // server not known yet: listen once for the directory to change
        s.setCallback(store, new MappingActionListener(this));
        // The callback is registered only while none is set, so at most one directory listener
        // exists per store.
        ServerDirectory.addListener(s.getCallback(store));
      }
    }
  }

  static s getOwner (PrinterMappingTask task) { return task.store; }
}
