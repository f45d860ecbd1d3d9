package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Each click first registers this panel as the view, and in list mode it moves focus to the list
 * table.
 */
class ViewClickListener extends MouseAdapter
{
   private final ItemTablePanel owner;

   ViewClickListener(ItemTablePanel p_view)
   {
      owner = p_view;
   }

   public void mouseClicked(MouseEvent p_event)
   {
      ItemTablePanel.getOwnerOf(owner).addUserData(owner);

      if (owner.isTreeMode() == false) 
         ((JComponent)(ItemTablePanel.getListTable(owner))).requestFocus();

      // A left-button double-click on a folder opens it (the tree shows it and it becomes the
      // console's current object); any other item shows its properties. Blank space and items
      // with empty labels are ignored.
      if (p_event.getClickCount() == 2 && (p_event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
      {
         ResourceTreeNode item = owner.itemAt(p_event.getPoint());
         if (item == null || item.getLabel().length() == 0)
            return;

         if (item.isFolder() == true)
         {
            ItemTablePanel.getOwnerOf(owner).getTree().getPopupHandler().setPopupObject(item);
            ResourceTreeNode[] selectedItems = new ResourceTreeNode[1];
            selectedItems[0] = item;
            ItemTablePanel.getOwnerOf(owner).showNode(selectedItems[0]);
         } 
         else
            ImaContext.getService().selectAt(item, 2);
      }
   }
}
