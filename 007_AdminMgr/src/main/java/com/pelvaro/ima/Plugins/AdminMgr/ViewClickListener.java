package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.services.ConsoleServices;

/**
 * Each click first registers this panel as the view, and in list mode it moves focus to the list
 * table.
 */
class ViewClickListener extends MouseAdapter
{
   private final ItemTablePanel owner;

   private ViewClickListener(ItemTablePanel p_view)
   {
      owner = p_view;
   }

   public void mouseClicked(MouseEvent p_event)
   {
      ItemTablePanel.getOwnerOf(owner).setView(owner);

      if (owner.isTreeMode() == false) 
         ((JComponent)(ItemTablePanel.getListTable(owner))).requestFocus();

      // A left-button double-click on a leaf shows properties for that item alone. Any other item
      // is opened instead. Blank space and items with empty labels are ignored.
      if (p_event.getClickCount() == 2 && (p_event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
      {
         DataItem item = owner.itemAt(p_event.getPoint());
         if (item == null || item.getLabel().length() == 0)
            return;

         if (item.isLeafItem() == true)
         {
            ItemTablePanel.getOwnerOf(owner).setPopupObject(item);
            DataItem[] selectedItems = new DataItem[1];
            selectedItems[0] = item;
            ConsoleServices.getConsole().showProperties(selectedItems, 1);
         } 
         else
            ConsoleServices.getConsole().openItem(item, 2);
      }
   }
}
