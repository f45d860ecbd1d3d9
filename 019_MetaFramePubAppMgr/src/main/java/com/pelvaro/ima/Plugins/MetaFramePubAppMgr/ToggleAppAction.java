/*
 * Opens the properties dialog for the first selected admin object, or for the plugin's current
 * object when nothing usable is selected, skipping the call while the UI is busy.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ToggleAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  ToggleAppAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

public void actionPerformed(ActionEvent e) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }
      
      // Only objArr[0] matters; a null array, an empty array or a null first entry all take the
      // fallback path.
      AdminObject[] objArr = AdminManager.getSelectedItems();
      
      AdminObject obj = null;

      // Fall back to the current object when nothing is selected
      if ((objArr != null) && (objArr.length > 0) && (objArr[0] != null)) {
          obj = objArr[0];
      } else {
          obj = manager.getCurrentObject();
      }

      // Same selection rule as ShowAppAction, but the target is the properties dialog.
      manager.showPropertiesDialog( obj );

  }

}
