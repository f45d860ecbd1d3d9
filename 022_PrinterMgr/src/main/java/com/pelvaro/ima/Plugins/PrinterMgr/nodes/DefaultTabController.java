/*
 * Fallback controller, shared as TabController.NONE, with an empty panel and empty lists. Unlike
 * the base class, onRename only forwards the event and deactivates the dialog without restoring
 * the previous panel. onSelect clears the busy flag and the task without popping the dialog
 * history.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;

import java.util.Vector;

class DefaultTabController extends TabController {

   public ComponentRegistry createPanel(ResourceTreeNode tabData) {
      return new ComponentRegistry();
   }

   public Vector createSelectionList() {
      return new Vector(1);
   }

   public void onRename(String tabId) {
      listener.onRename(tabId);
      current.activate(false);
   }

   public void onSelect(String tabId) {
      current.commit();
      listener.onSelect(tabId);
      Context.current().close();
      plugin.setBusy(false);
      plugin.clearTask();
   }

   protected Vector createItemList() {
      return new Vector(1);
   }

}
