/*
 * Toolbar delete button with an icon: its tooltip repeats the caption, and triggering it deletes
 * the single item from AieRequestFactory.getThirdValue() through the plugin's deleteItem.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;

//
// action "delete" module
//
class DeleteAieToolbarAction extends IsolationAction
{
   protected void configure()
   {
      setName(IsolationMgrPlugin.getResourceString("DELETE_AIE_ACTION"));
      final String iconName = "Resources/MPS-ACSII_DeleteAIE_l256_16.gif";
      setSmallIcon(AieRequestFactory.getPlugin().getImage(iconName, getName()));

      // Placed after setName so the tooltip receives the caption and not an unset name.
      setShortDescriptionText(getName());
   }

   public
   void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.deleteItem(AieRequestFactory.getThirdValue());
   }
}
