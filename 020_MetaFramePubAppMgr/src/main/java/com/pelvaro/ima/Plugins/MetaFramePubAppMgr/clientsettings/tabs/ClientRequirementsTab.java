/*
 * Connects the client requirements page to TabListener. canCloseTab deactivates the page
 * unconditionally and lets setExpanded(true) accept or refuse, while onTabClosed restores it with
 * setActive2(true).
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientRequirementsPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class ClientRequirementsTab extends ClientRequirementsPage implements TabListener {
   public ClientRequirementsTab(int id) {
      super(id, "Client_Requirements_Instructions_T");
   }

   public void onTabClosed(String name, ResourceTreeNode data) {
      this.setActive2(true);
   }

   /**
    * Controls are copied out, and so committed to the model, first so isValid checks what was
    * entered.
    */
   public boolean canCloseTab(String name, ResourceTreeNode data) {
      // Not undone when setExpanded returns false, so a refused close leaves the page inactive
      // until something calls setActive2(true) again.
      this.setActive2(false);
      return this.setExpanded(true);
   }

   public void tabCreated(String name, ResourceTreeNode data) {
   }

   public void onTabSelected(String name, ResourceTreeNode data) {
      // Only view type 2 consults the owner's cancelled flag; the cast requires the owner to be an
      // ApplicationDocument.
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
      return "ClientRequirementsTab";
   }
}
