package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;
import com.pelvaro.ima.Ext.Framework.services.ConsoleServices;

class ApplyToSelectionAction extends IconAction
{
   private final FolderActions owner;

   ApplyToSelectionAction(FolderActions p_owner, String p_name)
   {
      super(p_name);
      owner = p_owner;
   }

   /**
    * Ignored while the console is busy. Multi-select fires one folder change per item saved by the
    * last popup; otherwise only the focused item is used.
    */
   public void actionPerformed(ActionEvent p_event)
   {
      if (ConsoleServices.getConsole().isBusy() == true)
         return;

      // isMultiSelect reflects the last popup the handler built, not the current table selection.
      if (FolderActions.host.getHandlers().getPopupHandler().isMultiSelect() == true)
      {
         DataItem[] selected = FolderActions.host.getHandlers().getPopupHandler().getSelectedItems();

         for (int i = 0; i < selected.length; i++)
         {
            FolderActions.fireFolderChangedFor(owner, selected[i]);
         }
      }
      else
      {
         DataItem selected = FolderActions.host.getFocusedItem();

         FolderActions.fireFolderChangedFor(owner, selected);
      }
   }
}
