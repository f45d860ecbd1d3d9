/*
 * Builds the printer folder list for a panel from the resource tree. The constructor picks a start
 * node, onActivate walks it recursively, and admin-object change callbacks later add, remove or
 * replace single entries. Nodes that are not loaded yet are requested from the admin manager.
 * Servers whose records are missing make the panel listen to the bandwidth store until it closes.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.FolderNode;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

public class PrinterListPanel extends NamedObjectBase implements AdminObjectListener {
  /**
   * Holds the request objects sent for unloaded folders.
   */
  private Vector pendingNodes = new Vector();
  protected BandwidthList printerStore;
  protected ResourceTreeNode rootNode;
  /**
   * True while updateListener is registered on printerStore, which keeps the listener from being
   * added twice.
   */
  protected boolean pendingLoad = false;
  protected ViewDataListener updateListener = new DataUpdateListener2(this);

  public PrinterListPanel () {
    printerStore = (BandwidthList)Context.current().findChildOf(
                    storeClass == null ? (storeClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : storeClass);
    ResourceTreeNode currBookmarkNode = ImaContext.getService().getCurrentObject();
    while (currBookmarkNode.getParentNode() != null) {
      currBookmarkNode = currBookmarkNode.getParentNode();
    }

    // take the first child of the top node that has attribute 25
    Enumeration prefChildren = currBookmarkNode.children();
    HexId place = null;
    // Stops at the first child that carries attribute 25. With children A, B and C where only B
    // has it, the root becomes B. If none has it, the last child is kept, and with no children the
    // top node itself is used.
    while ((place == null) && prefChildren.hasMoreElements()) {
      currBookmarkNode = (ResourceTreeNode)prefChildren.nextElement();
      place = currBookmarkNode.findValue((short) 25);
    }
    rootNode = currBookmarkNode;
  }

  protected void onActivate () { addPrinters(collectPrinters(rootNode, new Vector())); }

  public void registerMethods () {}

  protected Collection collectPrinters (ResourceTreeNode currBookmarkNode, Collection result) {
    // A leaf (a server) has no children to load: the farm tree reports it as changed at once,
    // so asking for it again would never end.
    if (currBookmarkNode.sticky || !currBookmarkNode.isFolder()) {
      Enumeration children = currBookmarkNode.children();
      while ((children != null) && children.hasMoreElements()) {
        ResourceTreeNode bookmarkItem = (ResourceTreeNode)children.nextElement();
        // Only nodes with attribute 25 or 12 are added and searched further; other nodes and their
        // subtrees are skipped.
        if (bookmarkItem.hasValue((short) 25) ||
            bookmarkItem.hasValue((short) 12)) {
          HexId server = bookmarkItem.findValue((short) 12);
          ConnectionItem serverRecord = (ConnectionItem)printerStore.getPrinter(server);
          // A server id with no loaded record is left out for now, but its subtree is still walked
          // below.
          if ((server != null) && (serverRecord == null)) {
          // server record not loaded yet: wait for the store to update
            if (!pendingLoad) {
              // The listener is added once; onClose removes it and sets pendingLoad back to false.
              printerStore.addDataListener(updateListener);
              pendingLoad = true;
            }
          } else {
            result.add(new FolderNode(bookmarkItem, serverRecord, result));
          }
          collectPrinters(bookmarkItem, result);
        }
      }

    } else {
      // node not loaded yet: request it and keep the request until the panel is closed
      AdminObjectRequest source = new AdminObjectRequest(this);
      AdminMgr.updateObject(currBookmarkNode, source);
      pendingNodes.add(source);
    }
    return result;
  }

  public void release () {
  }

  /**
   * The node is located by attribute 12, else by 25, and nodes with neither are ignored. Change 0
   * merges a rescan into the current list, 1 adds the node unless it is already present, 2 removes
   * it, and 3 removes it and then adds a fresh entry.
   */
  public void OnAdminObjectChange (ResourceTreeNode object, int change) {
    HexId place = object.findValue((short) 12);
    if (place == null) {
      place = object.findValue((short) 25);
    }
    if (place == null) {
      return;
    }
    switch (change) {
    case 0:
      addPrinters(collectPrinters(object, getAllPrinters()));
      break;
    case 1:
      if (getPrinter(place) != null) return;
      addPrinter((Object) new FolderNode(object, (ConnectionItem)printerStore.getPrinter(place), getAllPrinters()));
      break;
    case 2:
      removePrinter(getPrinter(place));
      break;
    case 3:
      removePrinter(getPrinter(place));
      addPrinter((Object) new FolderNode(object, (ConnectionItem)printerStore.getPrinter(place), getAllPrinters()));
      break;
    default: /* Just ignore unknown changes */
    }
  }

  public void onClose (Context scope) {
    if (pendingLoad) {
      // Removes the listener only if it was added, and clears the flag so a later collection can
      // register it again.
      printerStore.removeDataListener(updateListener);
      pendingLoad = false;
    }
    super.onClose(scope);
  }

  static Class storeClass;

  static Class classForName (String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
