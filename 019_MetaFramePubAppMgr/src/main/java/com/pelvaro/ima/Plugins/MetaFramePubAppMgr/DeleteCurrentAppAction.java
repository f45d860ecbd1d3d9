/*
 * Deletes published applications from the current selection without the plugin readiness check. A
 * multi-item selection goes to the plugin's bulk delete with no prompt, and a one-item selection
 * asks for confirmation first.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class DeleteCurrentAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  DeleteCurrentAppAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      AdminObject[] objArr = AdminManager.getSelectedItems();

      if (objArr == null) {
          return;
      }

      // The number of selected items picks the branch; a null array has already returned, and an
      // empty one falls through both branches.
      if (objArr.length > 1) {
          PublishedAppPlugin.deleteFrom(manager, objArr);
      } else if (objArr.length == 1) {
          // For one item, the name in the prompt comes from the plugin's stored selected object,
          // not from objArr[0].
          if (UiManager
                      .getInstance()
                      .showConfirmDialog(ResourceManager.getString("ConfirmAppDelete") + " "
                              + PublishedAppPlugin.getSelectedObject(manager).getName()
                              + " "
                              + ResourceManager
                                      .getString("ConfirmAppDelete2"),
                              ResourceManager
                                      .getString("ConfirmAppDeleteTitle"), 0) == 0) {
              // Runs only when the dialog returns 0. The stored selected object is read again for
              // both the service lookup and the id, so what is deleted is that object and not the
              // admin manager's item.
              PublishedAppPlugin.getServiceFor(
                      PublishedAppPlugin.getSelectedObject(manager)).deleteObject(
                      PublishedAppPlugin.getSelectedObject(manager).getObjectId(),
                      null);
          }

      } 
      
  }

}
