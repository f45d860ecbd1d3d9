/*
 * On a double click in the evaluator panel's servers table, moves the clicked row's server into
 * the configured-server list and rebuilds the table without it.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import com.pelvaro.ima.Ext.LMS.LmsServer;

class RowDoubleClickListener extends MouseAdapter
{
  private final LmsEvaluatorPanel owner;

  RowDoubleClickListener(LmsEvaluatorPanel owner)
  {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent event)
  {
    if ((LmsEvaluatorPanel.getServersTable(this.owner) == null) || (event.getClickCount() != 2))
      return;
    // rowAtPoint gives -1 when the click lands outside every row; the event is still consumed.
    int row = LmsEvaluatorPanel.getServersTable(this.owner).rowAtPoint(event.getPoint());
    if (row != -1)
    {
      // Works on a copy so the controller's current vector stays intact until setItems swaps in
      // the new one.
      Vector remaining = (Vector)LmsEvaluatorPanel.getServerListController(this.owner).getItems().clone();
      LmsServer server = ((SelectedRow)LmsEvaluatorPanel.getServersTable(this.owner).getRowObject(row)).server;
      LmsEvaluatorPanel.getConfigServerModel(this.owner).addElement(server);
      remaining.removeElement(server);
      LmsEvaluatorPanel.getServerListController(this.owner).setItems(remaining);
      LmsEvaluatorPanel.getSelectionModel(this.owner).clearSelection();
      LmsEvaluatorPanel.getAddButton(this.owner).setEnabled(false);
    }
    event.consume();
  }
}
