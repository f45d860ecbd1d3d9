/*
 * Scroll pane holding a SortableTable whose columns come from the given column model's class and
 * widths; the template row is removed at once so the table starts empty, and callers reach it
 * through getTable.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

import java.awt.Dimension;

import javax.swing.JScrollPane;

class ServerGroupTablePane extends JScrollPane
{
  private SortableTable table;
  private final ServerGroupView owner;

  public ServerGroupTablePane(ServerGroupView owner, ServerGroupColumns theModel)
  {
    this.owner = owner;

    int[] widths = theModel.getColumnWidths();
    table = new SortableTable(theModel.getClass(), widths);
    table.addRow(theModel);
    table.clearRows();

    table.setSelectionMode(0);

    setViewportView(table);
    // 20 and 30 are the Swing as-needed policies for the vertical and horizontal scroll bars.
    setVerticalScrollBarPolicy(20);

    setHorizontalScrollBarPolicy(30);

    getViewport().setOpaque(true);

    // Matching the viewport to the table keeps the area below the last row in the table's colour.
    getViewport().setBackground(table.getBackground());
    setPreferredSize(new Dimension(450, 400));
  }

  public SortableTable getTable() {
    return table;
  }

  public String toString()
  {
    return "ServerGrpTableView";
  }
}
