/*
 * Menu delete for several items: it uses the same localized caption and Delete key as the
 * single-item menu form, but hands AieRequestFactory.getSecondValues() to the plugin's
 * deleteItems.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//
// action delete module
//
class DeleteAieMenuShortcutAction extends IsolationAction
{
   protected void configure()
   {
      setLocalizedName("DELETE_AIE_ACTION");
      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.deleteItems(AieRequestFactory.getSecondValues());
   }
}
