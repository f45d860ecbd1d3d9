/*
 * Opens the HTML wizard for the plugin's stored selected object, using the same fixed arguments as
 * the selection-based dialog actions.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class OpenCurrentAppDialogAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  OpenCurrentAppDialogAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      // Unlike the selection-based actions, there is no count or null check before the call.
      manager.showHtmlWizard(PublishedAppPlugin.getSelectedObject(manager), "", false, true, 640, 480);
      
  }

}
