/*
 * Context menu for the view's server list with edit and test items. Showing it selects the server
 * under the pointer, enables edit, and enables test only when the owning document holds at least
 * one gateway.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

class ServersTablePopupMenu extends CachingPopupMenu
{
   /**
    * Indexes for getItem; there is no add or delete entry for servers.
    */
   public static final int EDIT    = 0;
   public static final int TEST = 1;

   JMenuItem editItem = null;
   JMenuItem testItem = null;
  private final SmsConfigView view;
 
   public ServersTablePopupMenu(SmsConfigView view)
   {
      super();
	    this.view = view;
      editItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_SERVER"));
      testItem     = new JMenuItem(RmPlugin.getString("ALERT_HANDLER_SMS_TEST_SERVER"));
      
      add(editItem);
      add(testItem);
   }

   public void addListener(ActionListener l)
   {
      editItem.addActionListener(l);
      testItem.addActionListener(l);
   }

   public void show(Component c, int x, int y)
   {
      // JList.locationToIndex gives the nearest cell, so -1 comes back when the list is empty, and
      // a click below the last server picks that server.
      int row = view.serverList.locationToIndex(new Point(x, y));
      int selectedRow = view.serverList.getSelectedIndex();
      if (row == -1)
      {
         editItem.setEnabled(false);
         testItem.setEnabled(false);
      }
      else
      {
         editItem.setEnabled(true);

         // Example: with zero gateways the test item stays disabled even though a server row was
         // hit.
         if (((SmsConfigDocument)view.getOwner()).getSmsGatewayCount() > 0)
         {
            testItem.setEnabled(true);
         }
         else
         {
            testItem.setEnabled(false);
         }
         
         if (row != selectedRow)
         {
            view.serverList.setSelectedIndex(row);
         }
      }

      super.show(c, x, y);
   }

   public JMenuItem getItem(int index)
   {
      switch (index)
      {
         case EDIT:
            return editItem;

         case TEST:
            return testItem;

         default:
            return null;
      }
   }
}
