/*
 * Opens the ICA wizard for the item selected in the admin manager, passing a null second argument
 * and false.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class EditAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  EditAppAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      // While the UI reports busy the event is dropped and nothing opens.
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      AdminObject[] objArr = AdminManager.getSelectedItems();

      // Only a selection of exactly one item opens the wizard; a null, empty or multi-item
      // selection does nothing.
      if ((objArr != null) && (objArr.length == 1)) {
          manager.showIcaWizard(objArr[0], null, false);
      }

  }

}
