/*
 * Opens the ICA wizard for the plugin's stored selected object instead of the admin manager's
 * selection, skipping the call while the UI is busy.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class EditCurrentAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  EditCurrentAppAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      // No null or count check is made; whatever getSelectedObject returns is passed on.
      manager.showIcaWizard(PublishedAppPlugin.getSelectedObject(manager), null, false);
      
  }

}
