/*
 * Menu form of the rename: it uses a localized caption with its hotkey and binds F2, then renames
 * the item from AieRequestFactory.getSecondValue() through the plugin.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class RenameAieMenuAction extends IsolationAction
{
   protected void configure()
   {
      setLocalizedName("RENAME_AIE_ACTION");
      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.renameItem(AieRequestFactory.getSecondValue());
   }
}
