/*
 * Context menu for the view's user table offering add, edit, delete and test. On each show it
 * enables the three row-bound items only when the pointer is over a row, and makes that row the
 * single selection so the listener acts on it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

class UsersTablePopupMenu extends CachingPopupMenu
{
   /**
    * Positions used by getItem; TEST is the item added last.
    */
   public static final int ADD    = 0;
   public static final int EDIT   = 1;
   public static final int DELETE = 2;
   public static final int TEST = 3;

   JMenuItem addItem      = null;
   JMenuItem editItem     = null;
   JMenuItem deleteItem   = null;
   JMenuItem testItem   = null;
private final SmsConfigView view;
   public UsersTablePopupMenu(SmsConfigView view)
   {
      super();
	    this.view = view;
      addItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_ADD"));
      editItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_EDIT"));
      deleteItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_DELETE"));
      testItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_TEST"));

      add(addItem);
      add(editItem);
      add(deleteItem);
      add(testItem);
   }

   /**
    * All four items share the one listener passed here; calling this twice attaches that listener
    * twice to each item.
    */
   public void addListener(ActionListener l)
   {
      addItem.addActionListener(l);
      editItem.addActionListener(l);
      deleteItem.addActionListener(l);
      testItem.addActionListener(l);
   }

   public void show(Component c, int x, int y)
   {
      int row = view.userTable.rowAtPoint(new Point(x, y));
      int selectedRow = view.userTable.getSelectedRow();
      // rowAtPoint gives -1 for a point outside every row, such as below the last user.
      if (row == -1)
      {
         editItem.setEnabled(false);
         deleteItem.setEnabled(false);
         testItem.setEnabled(false);
      }
      else
      {
         editItem.setEnabled(true);
         deleteItem.setEnabled(true);
         testItem.setEnabled(true);
         // When the pointer row differs from the first selected row, the selection is replaced
         // before super.show, so it is already set when a menu item fires.
         if (row != selectedRow)
         {
            view.userTable.clearSelection();            
            view.userTable.addRowSelectionInterval(row, row);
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

         case TEST:
            return testItem;

         default:
            return null;
      }
   }



   public String toString()
   {
      return "UsersTablePopupMenu";
   }
}
