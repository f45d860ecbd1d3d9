/*
 * Menu action that asks the folder actions owner to create a folder in the host's selected object,
 * but only when exactly one object is selected.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class CreateFolderAction extends BaseAction
{
   private final FolderActions owner;

   CreateFolderAction(FolderActions p_owner, String p_name, Icon p_onImage, Icon p_offImage)
   {
      super(p_name, p_onImage, p_offImage);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
      ResourceTreeNode[] selectedItems = FolderActions.host.getSelectedObjects();

      // With no selection or with several objects selected, the action does nothing.
      if (selectedItems.length == 1)
         owner.createFolder(selectedItems[0]);
   }
}
