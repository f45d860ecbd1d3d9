package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.util.Vector;

import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class MoveObjectsAction extends BaseAction
{
   private final FolderActions owner;

   MoveObjectsAction(FolderActions p_owner, String p_name)
   {
      super(p_name);
      owner = p_owner;
   }

   /**
    * Drops the current selection onto a target the user picks. Targets are looked up for the
    * selection reduced by type. Each receptor's validator gets canAccept with the single item, or
    * with the array for several. The loop stops at the first that returns false. The action
    * returns quietly if there is no target or no choice is made.
    */
   public void actionPerformed(ActionEvent p_event)
   {
      
      ResourceTreeNode[] selected = FolderActions.host.getSelectedObjects();

      selected[0].getValueTypes();

      ResourceTreeNode[] distinct = FolderActions.distinctByType(selected);
      
      Vector editors = FolderActions.host.getTree().getDropManager().findDropTargets(distinct, true);
      if (editors == null || editors.size() == 0) 
      {
         return;
      }
      
      MoveObjectsDialog editorOwner = new MoveObjectsDialog(FolderActions.host, editors);        
      ResourceTreeNode dest = editorOwner.getSelectedObject();
      // no target was chosen
      if (dest == null)
         return;

      Vector receptor = FolderActions.host.getTree().getDropManager().findDnDsFor(dest.getValueTypes(), distinct);

      if (receptor == null)
         return;

      boolean valid = true;

      for (int i = 0; i < receptor.size(); i++)
      {
         DropValidator handler = ((DnDRule)(receptor.get(i))).getValidator();
         
         if (selected.length == 1)
         {
            valid = handler.canAccept(dest, selected[0], 2);
         }
         else
         {
            valid = handler.canAccept(dest, selected, 2);
         }

         if (valid == false)
         {
            break;
         }
      }
   }
}
