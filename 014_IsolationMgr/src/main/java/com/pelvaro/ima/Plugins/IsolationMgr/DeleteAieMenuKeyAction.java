/*
 * Menu form of the single-item delete, with a localized caption and hotkey and the plain Delete
 * key; it passes AieRequestFactory.getSecondValue() to the plugin's deleteItem.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//
// action delete module
//

class DeleteAieMenuKeyAction extends IsolationAction
{
   protected void configure()
   {
      setLocalizedName("DELETE_AIE_ACTION");
      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.deleteItem(AieRequestFactory.getSecondValue());
   }
}
