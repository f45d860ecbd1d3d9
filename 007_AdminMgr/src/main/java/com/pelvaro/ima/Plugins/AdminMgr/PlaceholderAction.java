/*
 * Action with a name and an image whose actionPerformed does nothing when it is chosen.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class PlaceholderAction extends BaseAction
{
   private final FolderActions owner;

   PlaceholderAction(FolderActions p_owner, String p_name, Icon p_image)
   {
      super(p_name, p_image);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
   }
}
