/*
 * Lets the file types panel take part in tab switching without ever blocking it, since canCloseTab
 * returns true. When the tab is closed and the owning PSApplicationDocument reports a changed
 * command line, the table is emptied, the flag is reset and GetSuggestedFileTypesByExecutable is
 * called again with a null Pipeline.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Pipeline;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PSApplicationDocument;

public class FileTypesTab extends FileTypesPanel implements TabListener {
   public FileTypesTab(int id) {
      super(id, false);
   }

   public void onTabClosed(String name, ResourceTreeNode data) {
      PSApplicationDocument doc = (PSApplicationDocument)this.getOwner();
      if (doc.HasCommandLineChanged()) {
         this.clearTable();
         // Cleared so the next close refreshes the table only if the command line has changed
         // again.
         doc.HasCommandLineChanged(false);
         doc.GetSuggestedFileTypesByExecutable((Pipeline)null);
      }

   }

   public boolean canCloseTab(String name, ResourceTreeNode data) {
      return true;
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
      return "FileTypesTab";
   }

   public void onLayoutDone() {
      // Focus is handled before activation once layout is finished.
      this.onFocus();
      this.onActivate();
   }
}
