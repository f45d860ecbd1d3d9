/*
 * Action that fires a folder-changed notice through the folder actions for the details view's
 * current item, but only when the host has more than one object selected.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class MultiSelectAction extends BaseAction
{
   private final FolderActions owner;

   MultiSelectAction(FolderActions p_owner, String p_name)
   {
      super(p_name);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
      if (FolderActions.host.getSelectedObjects().length > 1)
      {
         FolderActions.fireFolderChangedFor(owner, AdminMgrPlugin.getDetailsView().getCurrentItem());
      }
   }
}
