package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.UserListPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class UserListTab extends UserListPanel implements TabListener {
   private boolean loaded;

   public UserListTab(int id) {
      super(id, "User_List_Instructions_T", false);
      this.loaded = false;
   }

   /**
    * Users are refreshed before the model is loaded, and both happen before the fields are copied
    * into the controls.
    */
   public void tabActivated(String name, TabData data) {
      this.refreshUsers();
      this.loadFromModel();
      this.transferFields(true);
   }

   /**
    * The dirty mark is cleared only when applyChanges succeeds, so a failed apply keeps the list
    * marked dirty.
    */
   public boolean tabDeactivating(String name, TabData data) {
      boolean applied = this.applyChanges(true);
      if (applied) {
         this.userList.setDirty(false);
      }

      return applied;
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

   public void setAllowAnonymous(boolean allow) {
      super.setAllowAnonymous(allow);
      // This also writes state flag 23, which ServerListTab.ViewDataUpdated sets too.
      this.getDocument().getState().setFlag(23, allow);
   }

   /**
    * The argument is ignored and super is always asked with false.
    */
   public boolean canClose(boolean value) {
      return super.canClose(false);
   }

   public String toString() {
      return "UserListTab";
   }
}
