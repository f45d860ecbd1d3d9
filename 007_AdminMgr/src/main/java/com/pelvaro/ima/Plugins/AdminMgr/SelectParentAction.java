package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;
import com.pelvaro.ima.Ext.Framework.services.ConsoleServices;

class SelectParentAction extends IconAction
{
   private final FolderActions owner;

   SelectParentAction(FolderActions p_owner, String p_name, Icon p_onImage, Icon p_offImage)
   {
      super(p_name, p_onImage, p_offImage);
      owner = p_owner;
   }

   /**
    * Navigates to the parent of the console's current item. Does nothing if there is no current
    * item or it has no parent.
    */
   public void actionPerformed(ActionEvent p_event)
   {
      DataItem currentItem = ConsoleServices.getConsole().getCurrentItem();

      if (currentItem == null)
         return;

      currentItem = (DataItem)currentItem.getParent();

      if (currentItem == null)
         return;

      FolderActions.host.navigateTo(currentItem);
   }
}
