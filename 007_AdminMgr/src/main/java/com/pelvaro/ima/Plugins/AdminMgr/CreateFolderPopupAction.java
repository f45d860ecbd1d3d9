/*
 * Popup menu action that asks the folder actions owner to create a folder in the host's primary
 * selection, without checking how many objects are selected.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class CreateFolderPopupAction extends BaseAction
{
   private final FolderActions owner;

   CreateFolderPopupAction(FolderActions p_owner, String p_name, Icon p_onImage, Icon p_offImage)
   {
      super(p_name, p_onImage, p_offImage);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
      ResourceTreeNode currentItem = FolderActions.host.getPrimarySelection();

      owner.createFolder(currentItem);
   }

}
