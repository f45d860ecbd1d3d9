package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class ApplicationNameTab extends ApplicationNamePanel implements TabListener {
   public ApplicationNameTab(int id) {
      super(id, false);
      // This runs after super(), so it overrides whatever the panel constructor set.
      this.modified = true;
   }

   public void loadFromModel() {
      super.loadFromModel();
   }

   public void tabActivated(String name, TabData data) {
      this.transferFields(true);
   }

   /**
    * This runs in every mode, unlike the location tab. Changes are committed only when validation
    * passes.
    */
   public boolean tabDeactivating(String name, TabData data) {
      this.transferFields(false);
      boolean removed = this.validateInput(true);
      if (removed) {
         this.commitChanges();
      }

      return removed;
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
      return "ApplicationNameTab";
   }
}
