package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PSApplicationDocument;

public class FileTypesTab extends FileTypesPanel implements TabListener {
   public FileTypesTab(int id) {
      super(id, false);
   }

   /**
    * The table is rebuilt only when the command line changed since the last check. The flag is
    * cleared before re-querying, so the next activation leaves the table alone.
    */
   public void tabActivated(String name, TabData data) {
      PSApplicationDocument doc = (PSApplicationDocument)this.getDocument();
      if (doc.HasCommandLineChanged()) {
         this.clearTable();
         doc.HasCommandLineChanged(false);
         doc.GetSuggestedFileTypesByExecutable((String)null);
      }

   }

   /**
    * Leaving is always allowed. File type choices are kept only through apply() on close.
    */
   public boolean tabDeactivating(String name, TabData data) {
      return true;
   }

   public void tabCreated(String name, TabData data) {
   }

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
      return "FileTypesTab";
   }

   /**
    * The first row gets focus before onActivate runs.
    */
   public void onLayoutDone() {
      this.focusFirstRow();
      this.onActivate();
   }
}
