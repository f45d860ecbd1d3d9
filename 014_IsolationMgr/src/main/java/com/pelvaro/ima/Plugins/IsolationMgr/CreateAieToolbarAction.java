/*
 * Toolbar form of the create action: a captioned icon button whose tooltip repeats the caption,
 * passing AieRequestFactory.getThirdValue() to the plugin's getObjectId.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;

class CreateAieToolbarAction extends IsolationAction
{
   protected void configure()
   {
      setName(IsolationMgrPlugin.getResourceString("CREATE_AIE_ACTION"));
      final String iconName = "Resources/MPS-ACSII_NewAIE_l256_16.gif";
      setSmallIcon(AieRequestFactory.getPlugin().getImage(iconName, getName()));

      // This must follow setName, because getName() would be unset before it and the tooltip would
      // not get the caption.
      setShortDescriptionText(getName());
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.getObjectId(AieRequestFactory.getThirdValue());
   }
}
