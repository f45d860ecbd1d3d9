/*
 * Opens the HTML wizard for one selected item with the same literal arguments as
 * OpenAppDialogAction; it differs only in taking no icon.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

class OpenAppWithSizeAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  OpenAppWithSizeAction(PublishedAppPlugin manager, String name) {

      super(name);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      AdminObject[] objArr = AdminManager.getSelectedItems();

      // Null, empty and multi-item selections are ignored. The 640 and 480 arguments are fixed
      // here and are not read from the event or the item.
      if ((objArr != null) && (objArr.length == 1)) {
          manager.showHtmlWizard(
                  objArr[0],
                  "",
                  false,
                  true,
                  640,
                  480);
      }

  }

}
