package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientRequirementsPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class ClientRequirementsTab extends ClientRequirementsPage implements TabListener {
   public ClientRequirementsTab(int id) {
      super(id, "Client_Requirements_Instructions_T");
   }

   public void tabActivated(String name, TabData data) {
      this.transferData(true);
   }

   /**
    * Controls are copied out first so isValid checks what was entered. Nothing is committed until
    * apply() runs on close.
    */
   public boolean tabDeactivating(String name, TabData data) {
      this.transferData(false);
      return this.isValid(true);
   }

   public void tabCreated(String name, TabData data) {
   }

   /**
    * In mode 2 a cancelled document closes without applying and any other applies. Outside mode 2
    * it always closes without applying.
    */
   public void tabClosing(String name, TabData data) {
      if (this.getMode() == 2) {
         if (((ApplicationDocument)this.getDocument()).isCancelled()) {
            this.close(false);
         } else {
            this.apply();
         }
      } else {
         this.close(false);
      }

   }

   public String toString() {
      return "ClientRequirementsTab";
   }
}
