package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionItem;

/**
 * Shows the details layout, then passes view type 3 to the owning FolderActions.
 */
class ApplyActionItem extends ActionItem
{
   private final FolderActions owner;

   public ApplyActionItem(FolderActions p_fa, String p_name)
   {
      super(p_name);
      owner = p_fa;
   }
   
   public void actionPerformed(ActionEvent p_event)
   {
      AdminMgrPlugin.getDetailsView().showDetails();
      owner.selectViewType((short) 3);
   }
}
