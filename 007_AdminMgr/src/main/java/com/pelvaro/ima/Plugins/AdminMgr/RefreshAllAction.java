/*
 * Action that fires a folder-changed notice for each object the popup handler's multi-select menu
 * was built for, or otherwise for the host's primary selection. It does nothing while the service
 * is waiting.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class RefreshAllAction extends BaseAction
{
   private final FolderActions owner;

   RefreshAllAction(FolderActions p_owner, String p_name)
   {
      super(p_name);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
      if (ImaContext.getService().isWaiting() == true)
         return;

      // The popup handler sets this flag when it builds the multi-select menu and keeps that
      // selection in getSelectedItems. When the single-item menu is built instead, the flag is
      // false and the primary selection is used.
      if (FolderActions.host.getTree().getPopupHandler().isMultiSelect() == true)
      {
         ResourceTreeNode[] selected = FolderActions.host.getTree().getPopupHandler().getSelectedItems();

         for (int i = 0; i < selected.length; i++)
         {
            FolderActions.fireFolderChangedFor(owner, selected[i]);
         }
      }
      else
      {
         ResourceTreeNode selected = FolderActions.host.getPrimarySelection();

         FolderActions.fireFolderChangedFor(owner, selected);
      }
   }
}
