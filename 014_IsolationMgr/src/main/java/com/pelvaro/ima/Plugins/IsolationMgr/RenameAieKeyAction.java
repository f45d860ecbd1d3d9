/*
 * Renames the item from AieRequestFactory.getValue() through the plugin's renameItem, with the
 * RENAME_AIE_ACTION resource string as caption and plain F2 as accelerator.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//
// action "rename" module
//
class RenameAieKeyAction extends IsolationAction
{
   protected void configure()
   {
      setName(IsolationMgrPlugin.getResourceString("RENAME_AIE_ACTION"));
      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.renameItem(AieRequestFactory.getValue());
   }
}
