/*
 * Toolbar rename with no icon: the caption also serves as the tooltip, and it renames the item
 * from AieRequestFactory.getThirdValue().
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import java.awt.event.ActionEvent;

class RenameAieToolbarAction extends IsolationAction
{
   protected void configure()
   {
      setName(IsolationMgrPlugin.getResourceString("RENAME_AIE_ACTION"));
      setShortDescriptionText(getName());
   }

   public void actionPerformed(ActionEvent actionEvent)
   {
      IsolationMgrPlugin instance = AieRequestFactory.getPlugin();
      instance.renameItem(AieRequestFactory.getThirdValue());
   }
}
