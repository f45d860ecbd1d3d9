/*
 * Opens the rename dialog for the plugin's stored selected object instead of the admin manager's
 * selection, skipping the call while the UI is busy.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

class ReplicateCurrentAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  ReplicateCurrentAppAction(PublishedAppPlugin manager, String name) {

      super(name);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      // No null check is made; the stored object is passed as is.
      manager.showRenameDialog(PublishedAppPlugin.getSelectedObject(manager));
      
  }

}
