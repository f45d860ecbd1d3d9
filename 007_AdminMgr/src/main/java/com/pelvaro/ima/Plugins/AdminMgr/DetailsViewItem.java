/*
 * Checkable menu item that, when chosen, reloads the details view and then passes view type 3 to
 * the folder actions owner.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.CheckableMenuItem;

class DetailsViewItem extends CheckableMenuItem
{
   private final FolderActions owner;

   public DetailsViewItem(FolderActions p_fa, String p_name)
   {
      super(p_name);
      owner = p_fa;
   }
   
   public void actionPerformed(ActionEvent p_event)
   {
      AdminMgrPlugin.getDetailsView().reloadView();
      owner.selectViewType((short) 3);
   }
}
