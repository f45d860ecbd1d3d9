/*
 * Menu form of the copy action: it takes a localized caption with its mnemonic, binds plain F8,
 * and copies the item returned by AieRequestFactory.getSecondValue() through the plugin.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class CopyAieMenuAction extends IsolationAction
{
   protected void configure()
   {
      setLocalizedName("COPY_AIE_ACTION");
      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.copyItem(AieRequestFactory.getSecondValue());
   }
}
