package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.util.Vector;

import com.pelvaro.ima.Ext.DnD.DropHandler;
import com.pelvaro.ima.Ext.DnD.DropReceptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;

class DropTargetAction extends IconAction
{
   private final FolderActions owner;

   DropTargetAction(FolderActions p_owner, String p_name)
   {
      super(p_name);
      owner = p_owner;
   }

   /**
    * Drops the current selection onto a target the user picks. Targets are looked up for the
    * selection reduced by type. Each receptor's handler gets drop for a single item or dropAll for
    * several. The loop stops at the first handler that returns false. The action returns quietly
    * if there is no target or no choice is made.
    */
   public void actionPerformed(ActionEvent p_event)
   {
      
      DataItem[] selected = FolderActions.host.getSelection();

      selected[0].getCategory();

      DataItem[] distinct = FolderActions.distinctByType(selected);
      
      Vector editors = FolderActions.host.getHandlers().getDropManager().findTargets(distinct, true);
      if (editors == null || editors.size() == 0) 
      {
         return;
      }
      
      EditorOwner editorOwner = new EditorOwner(FolderActions.host, editors);        
      DataItem dest = editorOwner.chooseTarget();
      // no target was chosen
      if (dest == null)
         return;

      Vector receptor = FolderActions.host.getHandlers().getDropManager().findReceptors(dest.getCategory(), distinct);

      if (receptor == null)
         return;

      boolean valid = true;

      for (int i = 0; i < receptor.size(); i++)
      {
         DropHandler handler = ((DropReceptor)(receptor.get(i))).getHandler();
         
         if (selected.length == 1)
         {
            valid = handler.drop(dest, selected[0], 2);
         }
         else
         {
            valid = handler.dropAll(dest, selected, 2);
         }

         if (valid == false)
         {
            break;
         }
      }
   }
}
