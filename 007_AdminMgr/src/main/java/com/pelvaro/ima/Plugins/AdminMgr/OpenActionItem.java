package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem;

/**
 * Shows large icons, then passes view type 0 to the owning FolderActions.
 */
class OpenActionItem extends ActionItem
{
   private final FolderActions owner;

   public OpenActionItem(FolderActions p_fa, String p_name)
   {
      super(p_name);
      owner = p_fa;
   }
   
   public void actionPerformed(ActionEvent p_event)
   {
      AdminMgrPlugin.getDetailsView().showLargeIcons();
      owner.selectViewType((short) 0);
   }
}
