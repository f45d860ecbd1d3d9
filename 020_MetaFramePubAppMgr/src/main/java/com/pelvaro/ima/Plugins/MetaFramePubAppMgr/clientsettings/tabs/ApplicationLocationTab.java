package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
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
    * The document's data changed (a file type change adds or drops "%*" on the command line): the
    * fields show it again from the model, as leaving the tab does, so OK writes the new line.
    */
   public void reactivate() {
      this.loadFromModel();
      super.reactivate();
   }

   /**
    * In mode 2 copying the controls out commits them to the model, as leaving the tab does.
    */
   public void setActive2(boolean toController) {
      super.setActive2(toController);
      if (!toController && this.getViewType() == 2) {
         this.saveToModel(true);
      }
   }

   /**
    * In mode 2 the fields are reloaded from the model before being copied into the controls. In
    * other modes the controls keep their current values.
    */
   public void onTabClosed(String name, ResourceTreeNode data) {
      if (this.getViewType() == 2) {
         this.loadFromModel();
      }

      this.setActive2(true);
   }

   /**
    * Only mode 2 copies, validates and commits on leaving. In any other mode this always returns
    * true.
    */
   public boolean canCloseTab(String name, ResourceTreeNode data) {
      boolean removed = true;
      if (this.getViewType() == 2) {
         super.setActive2(false);
         removed = this.setExpanded(true);
         if (removed) {
            this.saveToModel(true);
         }
      }

      return removed;
   }

   public void tabCreated(String name, ResourceTreeNode data) {
   }

   /**
    * In mode 2 a cancelled document closes without applying and any other applies. Outside mode 2
    * it always closes without applying.
    */
   public void onTabSelected(String name, ResourceTreeNode data) {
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
      return "ApplicationLocationTab";
   }
}
