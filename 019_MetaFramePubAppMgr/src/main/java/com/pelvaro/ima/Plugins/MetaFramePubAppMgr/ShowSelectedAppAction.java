/*
 * Opens the publish wizard for the plugin's stored selected object and then clears it, so the next
 * invocation falls back to the plugin's current object.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowSelectedAppAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  ShowSelectedAppAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }
      
      // The stored object is read twice: once for the test and once for the call.
      if ( PublishedAppPlugin.getSelectedObject( manager ) != null ) {
          manager.showPublishWizard(PublishedAppPlugin.getSelectedObject( manager ) );
          // Clearing it after the wizard call makes the stored object single-use.
          PublishedAppPlugin.setSelectedObject(manager,(AdminObject)null);
      } else {
          manager.showPublishWizard(manager.getCurrentObject());
      }

  }

}
