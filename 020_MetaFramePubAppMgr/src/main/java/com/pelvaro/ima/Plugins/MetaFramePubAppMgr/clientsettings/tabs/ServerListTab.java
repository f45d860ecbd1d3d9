package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ServerListPanel;

public class ServerListTab extends ServerListPanel implements TabListener {
   public ServerListTab(int id) {
      super(id);
   }

   /**
    * The selection is reset before reloading, so no stale row stays selected after the list
    * changes.
    */
   public void tabActivated(String name, TabData data) {
      this.setButtonsEnabled(true);
      this.updateControls();
      this.serverList.resetSelection();
      this.reloadList();
   }

   /**
    * Servers are saved only after validation passes.
    */
   public boolean tabDeactivating(String name, TabData data) {
      this.setButtonsEnabled(false);
      boolean removed = this.validate(true);
      if (removed) {
         this.saveServers(false);
      }

      return removed;
   }

   public void tabCreated(String name, TabData data) {
   }

   /**
    * Unlike the other tabs, closing never applies, whatever the mode or cancel state.
    */
   public void tabClosing(String name, TabData data) {
      this.close(false);
   }

   /**
    * data must be a Boolean. Null fails on unboxing and any other type fails the cast. Flag 23 is
    * the same flag UserListTab.setAllowAnonymous writes.
    */
   public void ViewDataUpdated(Object data) {
      boolean enable = (Boolean)data;
      this.getDocument().getState().setFlag(23, enable);
      this.serverList.setEnabled(enable);
      if (enable) {
         this.enableActions();
         this.serverList.loadServers();
      } else {
         this.disableActions();
         this.serverList.clearServers();
      }

   }

   public String toString() {
      return "ServerListTab";
   }
}
