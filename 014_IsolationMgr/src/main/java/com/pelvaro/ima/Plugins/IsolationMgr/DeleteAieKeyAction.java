/*
 * Deletes a single item when triggered: the item comes from AieRequestFactory.getValue() and goes
 * to the plugin's deleteItem, under the DELETE_AIE_ACTION caption with the unmodified Delete key.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//
// action delete module
//
class DeleteAieKeyAction extends IsolationAction
{
   protected void configure()
   {
      setName(IsolationMgrPlugin.getResourceString("DELETE_AIE_ACTION"));
      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.deleteItem(AieRequestFactory.getValue());
   }
}
