/*
 * Plugs the user list panel into the tab host. Leaving runs commit(true) and clears the list's
 * dirty flag only if it succeeds; closing resets the panel, loads it again and reactivates it, and
 * setAllowAnonymous keeps action 23 in step with the flag.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.UserListPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

public class UserListTab extends UserListPanel implements TabListener {
   private boolean loaded;

   public UserListTab(int id) {
      super(id, "User_List_Instructions_T", false);
      this.loaded = false;
   }

   public void onTabClosed(String name, ResourceTreeNode data) {
      this.reset();
      this.load();
      this.setActive2(true);
   }

   public boolean canCloseTab(String name, ResourceTreeNode data) {
      // The dirty flag is cleared only after a successful commit, so a refused close keeps the
      // pending edits marked.
      boolean applied = this.commit(true);
      if (applied) {
         this.userList.setDirty(false);
      }

      return applied;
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

   public void setAllowAnonymous(boolean allow) {
      super.setAllowAnonymous(allow);
      this.getOwner().getActionHandler().setButtonsEnabled(23, allow);
   }

   public boolean canClose(boolean value) {
      // The argument is ignored; the result depends only on tryCommit(false).
      return super.tryCommit(false);

   }

   public String toString() {
      return "UserListTab";
   }
}
