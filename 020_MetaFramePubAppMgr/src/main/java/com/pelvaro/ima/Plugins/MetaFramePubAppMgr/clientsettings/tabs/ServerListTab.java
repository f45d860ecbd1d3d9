/*
 * Connects the server list panel to tab switching and to view data updates. Leaving disables the
 * buttons, then saves servers only when setExpanded(true) passes; closing re-enables them,
 * refreshes controls, clears selections and reloads the list. ViewDataUpdated switches the panel,
 * its list and action 23 on or off together.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ServerListPanel;

public class ServerListTab extends ServerListPanel implements TabListener {
   public ServerListTab(int id) {
      super(id);
   }

   public void onTabClosed(String name, ResourceTreeNode data) {
      this.setButtonsEnabled(true);
      this.updateControls();
      this.serverList.clearAllSelections();
      this.reloadList();
   }

   public boolean canCloseTab(String name, ResourceTreeNode data) {
      // Nothing in this method turns the buttons back on if setExpanded fails; onTabClosed does
      // that.
      this.setButtonsEnabled(false);
      boolean removed = this.setExpanded(true);
      if (removed) {
         this.saveServers(false);
      }

      return removed;
   }

   public void tabCreated(String name, ResourceTreeNode data) {
   }

   public void onTabSelected(String name, ResourceTreeNode data) {
      this.notifyChanged(false);
   }

   public void ViewDataUpdated(Object data) {
      // Unboxing requires data to be a non-null Boolean; anything else throws.
      boolean enable = (Boolean)data;
      this.getOwner().getActionHandler().setButtonsEnabled(23, enable);
      this.serverList.setEnabled(enable);
      if (enable) {
         this.enableAll();
         this.refreshServers();
      } else {
         this.disableAll();
         this.serverList.clearAvailable(); this.serverList.clearConfigured();

      }

   }

   public String toString() {
      return "ServerListTab";
   }
}
