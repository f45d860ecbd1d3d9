package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientAppearancePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class ClientAppearanceTab extends ClientAppearancePanel implements TabListener {
   public ClientAppearanceTab(int id) {
      super(id, "Client_Appearance_Instructions");
   }

   public void tabActivated(String name, TabData data) {
      this.setActive(true);
   }

   /**
    * The tab becomes inactive even when validation fails. Nothing is committed here; changes reach
    * the model through apply() on close.
    */
   public boolean tabDeactivating(String name, TabData data) {
      this.setActive(false);
      return this.validateInput(true);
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
      return "ClientAppearanceTab";
   }
}
