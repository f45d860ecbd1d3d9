package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.NodeData;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabPageList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.context.Context;

import java.util.Vector;

/**
 * Fallback behind TabController.NONE. It builds no tabs or selections, and closing its dialog ends
 * the whole task.
 */
class DefaultTabController extends TabController {

   public TabPageList createPanel(NodeData tabData) {
      return new TabPageList();
   }

   public Vector createSelectionList() {
      return new Vector(1);
   }

   public void dialogHidden(String tabId) {
      listener.dialogHidden(tabId);
      current.activate(false);
   }

   /**
    * Unlike the base class it does not pop history. It commits, closes the context, clears the
    * busy flag and drops the task.
    */
   public void dialogClosed(String tabId) {
      current.commit();
      listener.dialogClosed(tabId);
      Context.current().close();
      plugin.setBusy(false);
      plugin.clearTask();
   }

   protected Vector createItemList() {
      return new Vector(1);
   }

}
