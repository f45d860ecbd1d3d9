/*
 * Opens the publish wizard for the plugin's stored selected object and ignores the admin manager's
 * selection.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowCurrentAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  ShowCurrentAppAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      // The stored object is left in place, unlike in ShowSelectedAppAction, which clears it after
      // use.
      manager.showPublishWizard(PublishedAppPlugin.getSelectedObject(manager));

  }

}
