/*
 * Puts the view's table into AdminMgr's user data while the table has keyboard focus and removes
 * it when focus leaves; the table is fetched from the view on each event through
 * ServerGroupView.getTable.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ServerGroupFocusListener
  implements FocusListener
{
  private final ServerGroupView owner;

  ServerGroupFocusListener(ServerGroupView owner)
  {
    this.owner = owner;
  }

  public void focusGained(FocusEvent event)
  {
    SortableTable table = ServerGroupView.getTable(this.owner);
    AdminMgr.addUserData(table);
  }

  public void focusLost(FocusEvent event) {
    SortableTable table = ServerGroupView.getTable(this.owner);
    AdminMgr.removeUserData(table);
  }
}
