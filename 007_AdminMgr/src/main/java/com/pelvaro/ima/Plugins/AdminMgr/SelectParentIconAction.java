/*
 * Select-parent action built with a single image. It shows the parent of the service's current
 * object through the host, and does nothing when there is no current object or no parent.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class SelectParentIconAction extends BaseAction
{
   private final FolderActions owner;

   SelectParentIconAction(FolderActions p_owner, String p_name, Icon p_image)
   {
      super(p_name, p_image);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
      ResourceTreeNode currentItem = ImaContext.getService().getCurrentObject();

      if (currentItem == null)
         return;

      currentItem = (ResourceTreeNode)(currentItem.getParent());

      // A top-level object yields a null parent here, and nothing is shown.
      if (currentItem == null)
         return;

      FolderActions.host.showNode(currentItem);
   }
}
