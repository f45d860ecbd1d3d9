/*
 * Multi-item delete with a plain resource caption and the Delete key: the collection from
 * AieRequestFactory.getValues() is passed to the plugin's deleteItems in one call.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class DeleteAieShortcutAction extends IsolationAction
{
   protected void configure()
   {
      setName(IsolationMgrPlugin.getResourceString("DELETE_AIE_ACTION"));
      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.deleteItems(AieRequestFactory.getValues());
   }
}
