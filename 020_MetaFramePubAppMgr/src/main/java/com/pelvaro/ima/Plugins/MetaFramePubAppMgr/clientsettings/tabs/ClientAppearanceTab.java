/*
 * Wraps the client appearance panel for the tab host: canCloseTab deactivates it and returns the
 * setExpanded(true) result, onTabClosed reactivates it, and onTabSelected reports change state.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientAppearancePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class ClientAppearanceTab extends ClientAppearancePanel implements TabListener {
   public ClientAppearanceTab(int id) {
      super(id, "Client_Appearance_Instructions");
   }

   public void onTabClosed(String name, ResourceTreeNode data) {
      // Reactivation is unconditional here, whatever the earlier close check returned.
      this.setActive2(true);
   }

   /**
    * The tab becomes inactive even when validation fails. Copying the controls out commits them to
    * the model.
    */
   public boolean canCloseTab(String name, ResourceTreeNode data) {
      this.setActive2(false);
      return this.setExpanded(true);
   }

   public void tabCreated(String name, ResourceTreeNode data) {
   }

   public void onTabSelected(String name, ResourceTreeNode data) {
      // In view type 2 a cancelled ApplicationDocument leads to notifyChanged(false), otherwise
      // markChanged is called; any other view type always calls notifyChanged(false).
      if (this.getViewType() == 2) {
         if (((ApplicationDocument)this.getOwner()).isCancelled()) {
            this.notifyChanged(false);
         } else {
            this.markChanged();
         }
      } else {
         this.notifyChanged(false);
      }

   }

   public String toString() {
      return "ClientAppearanceTab";
   }
}
