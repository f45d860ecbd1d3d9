/*
 * Action that rebuilds the folder actions' view menu with the large icons, small icons, list and
 * details items, then shows it as a popup just below the button that fired it.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenu;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;

class ShowPopupMenuAction extends BaseAction
{
   private final FolderActions owner;

   ShowPopupMenuAction(FolderActions p_owner, String p_name, Icon p_icon, Icon p_disabledIcon)
   {
      super(p_name, p_icon, p_disabledIcon);
      owner = p_owner;
   }

   public void actionPerformed(ActionEvent p_event)
   {
      // The event source is cast to AbstractButton, and its height is used to place the popup
      // directly under it.
      AbstractButton invoker = (AbstractButton)(p_event.getSource());
      // The menu is cleared first so that repeated clicks do not add a second copy of the four
      // items.
      FolderActions.getViewMenu(owner).clearAll();
      ActionNode menuRoot = new ActionNode(FolderActions.host, null);
      menuRoot.addAction(owner.getLargeIconsMenuItem());
      menuRoot.addAction(owner.getSmallIconsMenuItem());
      menuRoot.addAction(owner.getListMenuItem());
      menuRoot.addAction(owner.getDetailsMenuItem());
      FolderActions.getViewMenu(owner).addItem(menuRoot);

      ((JMenu)FolderActions.getViewMenu(owner)).getPopupMenu().show(invoker, 0, invoker.getHeight());
   }
}
