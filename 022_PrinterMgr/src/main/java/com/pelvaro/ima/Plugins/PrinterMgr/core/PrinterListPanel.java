package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectRequest;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjects;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.SalAddress;
import com.pelvaro.ima.Ext.Framework.events.UpdateListener;
import com.pelvaro.ima.Plugins.PrinterMgr.a.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.FolderNode;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Lists folder entries found under the root bookmark node, loads nodes and server records on
 * demand, and follows admin object changes.
 */
public class PrinterListPanel extends NamedObjectBase implements AdminObjectListener {
  private Vector pendingNodes = new Vector();
  protected s printerStore;
  protected AdminNode rootNode;
  protected boolean pendingLoad = false;
  protected UpdateListener updateListener = new ServerLoadListener(this);

  public PrinterListPanel () {
    // The store class is resolved once and cached in storeClass; a missing class becomes a
    // NoClassDefFoundError.
    printerStore = (s)Context.current().lookup(
                    storeClass == null ? (storeClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.a.s")) : storeClass);
    AdminNode currBookmarkNode = AdminObjects.currentNode();
    // Climb from the current node to the top of the tree.
    while (currBookmarkNode.getParent() != null) {
      currBookmarkNode = currBookmarkNode.getParent();
    }

    // take the first child of the top node that has attribute 25
    Enumeration prefChildren = currBookmarkNode.children();
    SalAddress place = null;
    while ((place == null) && prefChildren.hasMoreElements()) {
      currBookmarkNode = (AdminNode)prefChildren.nextElement();
      place = currBookmarkNode.getAttribute((short) 25);
    }
    // If no child has attribute 25, the root is the last child checked, or the top node when it
    // has no children.
    rootNode = currBookmarkNode;
  }

  protected void rebuild () { setItems(collectPrinters(rootNode, new Vector())); }

  /**
   * Walks depth first, adds a folder for each child with attribute 25 or 12, and descends only
   * into those children.
   */
  protected Collection collectPrinters (AdminNode currBookmarkNode, Collection result) {
    if (AdminObjects.isLoaded(currBookmarkNode)) {
      Enumeration children = currBookmarkNode.children();
      while ((children != null) && children.hasMoreElements()) {
        AdminNode bookmarkItem = (AdminNode)children.nextElement();
        if (bookmarkItem.hasAttribute((short) 25) ||
            bookmarkItem.hasAttribute((short) 12)) {
          SalAddress server = bookmarkItem.getAttribute((short) 12);
          ConnectionItem serverRecord = (ConnectionItem)printerStore.findItem(server);
          if ((server != null) && (serverRecord == null)) {
          // server record not loaded yet: wait for the store to update
            if (!pendingLoad) {
              // The listener is added once; nothing in this class sets pendingLoad back to false.
              printerStore.addListener(updateListener);
              pendingLoad = true;
            }
          } else {
            // This branch is also taken when server is null, so serverRecord may be null here.
            result.add(new FolderNode(bookmarkItem, serverRecord, result));
          }
          collectPrinters(bookmarkItem, result);
        }
      }

    } else {
      // node not loaded yet: request it and keep the request until the panel is closed
      AdminObjectRequest source = new AdminObjectRequest(this);
      source.setPath(currBookmarkNode.getPath());
      AdminObjects.register(source);
      pendingNodes.add(source);
    }
    return result;
  }

  public void release () {
  }

  public void OnAdminObjectChange (AdminNode object, int change) {
    SalAddress place = object.getAttribute((short) 12);
    // Attribute 12 takes precedence over 25 when both are present; a node with neither is ignored.
    if (place == null) {
      place = object.getAttribute((short) 25);
    }
    if (place == null) {
      return;
    }
    // Code 0 reloads under the node, 1 adds unless already listed, 2 removes, and 3 replaces the
    // entry.
    switch (change) {
    case 0:
      setItems(collectPrinters(object, currentItems()));
      break;
    case 1:
      if (findItem(place) != null) return;
      addItem((Object) new FolderNode(object, (ConnectionItem)printerStore.findItem(place), currentItems()));
      break;
    case 2:
      removeItem(findItem(place));
      break;
    case 3:
      removeItem(findItem(place));
      addItem((Object) new FolderNode(object, (ConnectionItem)printerStore.findItem(place), currentItems()));
      break;
    default: /* Just ignore unknown changes */
    }
  }

  public void onClose (Context scope) {
    super.onClose(scope);
    // Every request registered while collecting is unregistered here.
    Enumeration nodes = pendingNodes.elements();
    while (nodes.hasMoreElements()) {
      AdminObjects.unregister((AdminObjectRequest)nodes.nextElement());
    }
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
