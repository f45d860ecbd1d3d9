/*
 * Action that fires a folder-changed notice through the folder actions for the service's current
 * object.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class RefreshAction extends BaseAction
{
   private final FolderActions owner;

   RefreshAction(FolderActions p_owner, String p_name)
   {
      super(p_name);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
      // While the service reports that it is waiting, the refresh is skipped.
      if (ImaContext.getService().isWaiting() == true)
         return;

      FolderActions.fireFolderChangedFor(owner, ImaContext.getService().getCurrentObject());
   }
}
