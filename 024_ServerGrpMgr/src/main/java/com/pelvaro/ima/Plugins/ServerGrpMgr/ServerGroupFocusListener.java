package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.ConsoleController;
import com.pelvaro.ima.Ext.Widgets.table.DataTable;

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

  /**
   * The table is the console's active component while it has focus, and it is cleared again when
   * focus leaves.
   */
  public void focusGained(FocusEvent event)
  {
    DataTable table = ServerGroupView.getTable(this.owner);
    ConsoleController.setActiveComponent(table);
  }

  public void focusLost(FocusEvent event) {
    DataTable table = ServerGroupView.getTable(this.owner);
    ConsoleController.clearActiveComponent(table);
  }
}
