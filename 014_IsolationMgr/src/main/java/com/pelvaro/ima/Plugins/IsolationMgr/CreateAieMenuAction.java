/*
 * Menu form of the create action, with a localized caption and hotkey and a small icon; when
 * triggered it hands AieRequestFactory.getSecondValue() to the plugin's getObjectId.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;

class CreateAieMenuAction extends IsolationAction
{
   protected void configure()
   {
      setLocalizedName("CREATE_AIE_MENU");
      final String iconName = "Resources/MPS-ACSII_NewAIE_l256_16.gif";
      // This runs after setLocalizedName, so getName() already holds the caption with its mnemonic
      // markers stripped.
      setSmallIcon(AieRequestFactory.getPlugin().getImage(iconName, getName()));

   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.getObjectId(AieRequestFactory.getSecondValue());
   }
}
