/*
 * Opens the HTML wizard for a single selected item and ignores the event while the UI is busy.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class OpenAppDialogAction extends BaseAction {

  private final PublishedAppPlugin manager;
  
  OpenAppDialogAction(PublishedAppPlugin manager, String name, Icon icon) {

      super(name, icon);
      this.manager = manager;
      
  }

  public void actionPerformed(ActionEvent event) {
      
      if (UiManager.getInstance().isBusy()) {
          return;
      }

      AdminObject[] objArr = AdminManager.getSelectedItems();

      // Only exactly one selected item qualifies. The call passes an empty string, false, true and
      // the literals 640 and 480, so every invocation uses the same values whatever the item is.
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
