/*
 * Fits the application name panel to the TabListener callbacks. canCloseTab deactivates the panel,
 * lets setExpanded(true) give the answer and saves the value only when that answer is true.
 * onTabClosed reactivates the panel, and onTabSelected turns the view type and the owner's
 * cancelled flag into a change report.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class ApplicationNameTab extends ApplicationNamePanel implements TabListener {
   public ApplicationNameTab(int id) {
      super(id, false);
      // Set after the superclass constructor runs, so it replaces whatever value that constructor
      // left in the field.
      this.modified = true;
   }

   public void loadFromModel() {
      super.loadValue();
   }

   /**
    * Copying the controls out commits them to the model, as leaving the tab does.
    */
   public void setActive2(boolean becomingVisible) {
      super.setActive2(becomingVisible);
      if (!becomingVisible) {
         this.saveValue(false);
      }
   }

   public void onTabClosed(String name, ResourceTreeNode data) {
      this.setActive2(true);
   }

   public boolean canCloseTab(String name, ResourceTreeNode data) {
      // Calls the superclass directly so this class's override does not save before setExpanded
      // has passed.
      super.setActive2(false);
      boolean removed = this.setExpanded(true);
      if (removed) {
         this.saveValue(false);
      }

      return removed;
   }

   public void tabCreated(String name, ResourceTreeNode data) {
   }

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
      return "ApplicationNameTab";
   }
}
