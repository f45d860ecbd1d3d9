package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;
import com.pelvaro.ima.Ext.Framework.services.ConsoleServices;

class SelectItemAction extends IconAction
{
   private final FolderActions owner;

   SelectItemAction(FolderActions p_owner, String p_name)
   {
      super(p_name);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
      // Ignored while the console is busy. Otherwise fires a folder change for the console's
      // current item.
      if (ConsoleServices.getConsole().isBusy() == true)
         return;

      FolderActions.fireFolderChangedFor(owner, ConsoleServices.getConsole().getCurrentItem());
   }
}
