package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem;

/**
 * Shows the list layout, then passes view type 2 to the owning FolderActions.
 */
class CloseActionItem extends ActionItem
{
   private final FolderActions owner;

   public CloseActionItem(FolderActions p_fa, String p_name)
   {
      super(p_name);
      owner = p_fa;
   }
   
   public void actionPerformed(ActionEvent p_event)
   {
      AdminMgrPlugin.getDetailsView().showList();
      owner.selectViewType((short) 2);
   }
}
