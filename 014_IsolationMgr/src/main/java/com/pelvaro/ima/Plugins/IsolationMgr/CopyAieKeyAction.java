/*
 * Copies one item when triggered: the item comes from AieRequestFactory.getValue() and is passed
 * to the plugin's copyItem, with the COPY_AIE_ACTION resource string as caption and plain F8 as
 * accelerator.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//
// action "copy" module
//
class CopyAieKeyAction extends IsolationAction
{
   protected void configure()
   {
      setName(IsolationMgrPlugin.getResourceString("COPY_AIE_ACTION"));
      setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.copyItem(AieRequestFactory.getValue());
   }
}
