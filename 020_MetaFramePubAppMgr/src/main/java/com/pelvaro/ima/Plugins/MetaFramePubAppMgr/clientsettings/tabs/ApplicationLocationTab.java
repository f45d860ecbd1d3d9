package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationLocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class ApplicationLocationTab extends ApplicationLocationPage implements TabListener {
   public ApplicationLocationTab(int id) {
      super(id, "Instruction_Top");
   }

   public void loadFromModel() {
      super.loadFromModel();
      this.syncRadioSelection();
   }

   /**
    * In mode 2 the fields are reloaded from the model before being copied into the controls. In
    * other modes the controls keep their current values.
    */
   public void tabActivated(String name, TabData data) {
      if (this.getMode() == 2) {
         this.loadFromModel();
      }

      this.transferFields(true);
   }

   /**
    * Only mode 2 copies, validates and commits on leaving. In any other mode this always returns
    * true.
    */
   public boolean tabDeactivating(String name, TabData data) {
      boolean removed = true;
      if (this.getMode() == 2) {
         this.transferFields(false);
         removed = this.validateInput(true);
         if (removed) {
            this.commitChanges();
         }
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
      return "ApplicationLocationTab";
   }
}
