/*
 * Context menu for the view's gateway table with add, edit and delete items. Before showing, it
 * enables edit and delete only when the click lands on a row, and it moves the table selection to
 * that row, so listeners that read the selected row act on the clicked gateway.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

class GatewaysTablePopupMenu extends CachingPopupMenu
{
   /**
    * Indexes accepted by getItem, in the order the items are added to the menu.
    */
   public static final int ADD    = 0;
   public static final int EDIT   = 1;
   public static final int DELETE = 2;

   JMenuItem addItem      = null;
   JMenuItem editItem     = null;
   JMenuItem deleteItem   = null;
   
	private final SmsConfigView view;

   public GatewaysTablePopupMenu(SmsConfigView view)
   {
      super();
	   this.view = view;
      addItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_ADD"));
      editItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_EDIT"));
      deleteItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_DELETE"));

      add(addItem);
      add(editItem);
      add(deleteItem);
   }

   /**
    * One listener receives all three items' events; it can tell them apart by comparing the event
    * source with getItem results.
    */
   public void addListener(ActionListener l)
   {
      addItem.addActionListener(l);
      editItem.addActionListener(l);
      deleteItem.addActionListener(l);
   }

   public void show(Component c, int x, int y)
   {
      int row = view.gatewayTable.rowAtPoint(new Point(x, y));
      int selectedRow = view.gatewayTable.getSelectedRow();
      // rowAtPoint returns -1 below the last row or in an empty table; addItem is never touched
      // here and keeps its enabled state.
      if (row == -1)
      {
         editItem.setEnabled(false);
         deleteItem.setEnabled(false);
      }
      else
      {
         editItem.setEnabled(true);
         deleteItem.setEnabled(true);
         if (row != selectedRow)
         {
            view.gatewayTable.clearSelection();            
            view.gatewayTable.addRowSelectionInterval(row, row);
         }
      }

      super.show(c, x, y);
   }

   public JMenuItem getItem(int index)
   {
      switch (index)
      {
         case ADD:
            return addItem;

         case EDIT:
            return editItem;

         case DELETE:
            return deleteItem;

         default:
            return null;
      }
   }

  public String toString()
   {
      return "GatewaysTablePopupMenu";
   }
}
