/*
 * Passes the item from AieRequestFactory.getValue() to the plugin's getObjectId, under the
 * CREATE_AIE_ACTION caption with no icon or accelerator.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;

class CreateAieAction extends IsolationAction
{
   @Override
   protected void configure()
   {
      setName(IsolationMgrPlugin.getResourceString("CREATE_AIE_ACTION"));
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.getObjectId(AieRequestFactory.getValue());
   }
}
