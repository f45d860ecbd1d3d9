/*
 * Opens the rename dialog for the admin manager's selection when exactly one item is selected.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

class ReplicateAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  ReplicateAppAction(PublishedAppPlugin manager, String name) {

      super(name);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      // While the UI is busy the click is ignored.
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      AdminObject[] objArr = AdminManager.getSelectedItems();

      // Null, empty and multi-item selections open nothing; only objArr[0] of a one-item array is
      // passed.
      if ((objArr != null) && (objArr.length == 1)) {
          manager.showRenameDialog(objArr[0]);
      }

  }

}
