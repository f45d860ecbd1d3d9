/*
 * Opens the publish wizard for the first selected admin object, or for the plugin's current object
 * when there is none, unless the UI is busy.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  ShowAppAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }
      
      // With several items selected only objArr[0] is used, and a null first entry is treated the
      // same as no selection.
      AdminObject[] objArr = AdminManager.getSelectedItems();
      AdminObject obj = null;

      // Fall back to the current object when nothing is selected
      if ((objArr != null) && (objArr.length > 0) && (objArr[0] != null)) {
          obj = objArr[0];
      } else {
          obj = manager.getCurrentObject();
      }
      
      // Whichever object was chosen above is passed without further checks.
      manager.showPublishWizard(obj);

  }

}
