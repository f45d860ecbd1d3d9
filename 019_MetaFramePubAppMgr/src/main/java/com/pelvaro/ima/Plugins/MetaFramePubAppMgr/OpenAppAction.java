/*
 * Opens the ICA wizard for the admin manager's selection when exactly one item is selected, with
 * the same arguments as EditAppAction.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

class OpenAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  OpenAppAction(PublishedAppPlugin manager, String name) {

      super(name);
      this.manager = manager;

  }

  public void actionPerformed(ActionEvent event) {
      
      // While the UI is busy the method returns at once.
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      AdminObject[] objArr = AdminManager.getSelectedItems();

      // A null, empty or multi-item selection does nothing.
      if ((objArr != null) && (objArr.length == 1)) {
          manager.showIcaWizard(objArr[0], null, false);
      }

  }

}
