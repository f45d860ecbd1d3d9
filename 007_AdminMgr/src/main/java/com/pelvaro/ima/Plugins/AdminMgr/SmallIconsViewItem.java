/*
 * Checkable menu item that, when chosen, switches the details view to small icons and then passes
 * view type 1 to the folder actions owner.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.CheckableMenuItem;

class SmallIconsViewItem extends CheckableMenuItem
{
   private final FolderActions owner;

   public SmallIconsViewItem(FolderActions p_fa, String p_name)
   {
      super(p_name);
      owner = p_fa;
   }
   
   public void actionPerformed(ActionEvent p_event)
   {
      AdminMgrPlugin.getDetailsView().showSmallIcons();
      owner.selectViewType((short) 1);
   }
}
