/*
 * Deletes the published applications selected in the admin manager, once the UI is not busy and
 * the plugin passes its readiness check. Two or more selected items go to the plugin's bulk delete
 * with no prompt, while a single item is deleted through its own service only after a confirmation
 * dialog.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class DeleteAppAction extends BaseAction {

  /**
   * Plugin used for the readiness check and the bulk delete.
   */
  private final PublishedAppPlugin manager;
  
  DeleteAppAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      if (!PublishedAppPlugin.isReadyFor(manager)) {
          return;
      }

      AdminObject[] objArr = AdminManager.getSelectedItems();

      if (objArr == null) {
          return;
      }

      // Two or more items skip the confirmation, and an empty array matches neither branch, so
      // nothing is deleted.
      if (objArr.length > 1) {
          PublishedAppPlugin.deleteFrom(manager, objArr);
      } else if ((objArr.length == 1)
              && (UiManager
                      .getInstance()
                      .showConfirmDialog(ResourceManager.getString("ConfirmAppDelete") + " "
                              + objArr[0].getName() + " "
                              + ResourceManager.getString("ConfirmAppDelete2"),
                              ResourceManager
                                      .getString("ConfirmAppDeleteTitle"), 0) == 0)) {
          // Runs only when the dialog returns 0; the service is looked up for this object and
          // deletes it by its id.
          PublishedAppPlugin.getServiceFor(objArr[0]).deleteObject(objArr[0].getObjectId(), null);

      }

  }

}
