/*
 * Handles the four transfer buttons of the evaluator panel, moving servers between the
 * available-servers table and the configured-server list by action command. Each branch edits a
 * clone of the controller's vector and passes it to setItems, which clears and refills the table;
 * then selection and button states are reset. Row objects must be read before setItems runs,
 * because the rows are rebuilt. An unknown command does nothing.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import com.pelvaro.ima.Ext.LMS.LmsServer;

class TransferButtonListener
  implements ActionListener
{
  private final LmsEvaluatorPanel owner;

  TransferButtonListener(LmsEvaluatorPanel owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    if (command.equals("add"))
    {
      int selectedCount = LmsEvaluatorPanel.getServersTable(this.owner).getSelectedRowCount();
      if (selectedCount == 0)
        return;
      // The indices are taken before clearSelection, which would otherwise leave none.
      int[] selectedRows = LmsEvaluatorPanel.getServersTable(this.owner).getSelectedRows();
      LmsEvaluatorPanel.getSelectionModel(this.owner).clearSelection();
      Vector remaining = (Vector)LmsEvaluatorPanel.getServerListController(this.owner).getItems().clone();
      // Every row read finishes before setItems rebuilds the table, so selectedRows still point at
      // the original rows. removeElement drops the first equal server from the copy.
      for (int i = 0; i < selectedCount; i++)
      {
        LmsServer server = ((SelectedRow)LmsEvaluatorPanel.getServersTable(this.owner).getRowObject(selectedRows[i])).server;
        LmsEvaluatorPanel.getConfigServerModel(this.owner).addElement(server);
        remaining.removeElement(server);
      }
      LmsEvaluatorPanel.getServerListController(this.owner).setItems(remaining);
      LmsEvaluatorPanel.getSelectionModel(this.owner).clearSelection();
      // Once nothing is left to add, add-all is turned off and focus moves to the configured list.
      if (LmsEvaluatorPanel.getServerListController(this.owner).getCount() == 0)
      {
        LmsEvaluatorPanel.getAddAllButton(this.owner).setEnabled(false);
        LmsEvaluatorPanel.getConfigServerList(this.owner).requestFocus();
      }
      LmsEvaluatorPanel.getRemoveAllButton(this.owner).setEnabled(true);
      LmsEvaluatorPanel.getAddButton(this.owner).setEnabled(false);
    }
    else if (command.equals("addall"))
    {
      // Every table row moves, so afterwards add-all is disabled and remove-all enabled.
      int rowCount = LmsEvaluatorPanel.getServersTable(this.owner).getRowCount();
      Vector remaining = (Vector)LmsEvaluatorPanel.getServerListController(this.owner).getItems().clone();
      for (int i = 0; i < rowCount; i++)
      {
        LmsServer server = ((SelectedRow)LmsEvaluatorPanel.getServersTable(this.owner).getRowObject(i)).server;
        LmsEvaluatorPanel.getConfigServerModel(this.owner).addElement(server);
        remaining.removeElement(server);
      }
      LmsEvaluatorPanel.getServerListController(this.owner).setItems(remaining);
      LmsEvaluatorPanel.getSelectionModel(this.owner).clearSelection();
      LmsEvaluatorPanel.getAddAllButton(this.owner).setEnabled(false);
      LmsEvaluatorPanel.getRemoveAllButton(this.owner).setEnabled(true);
      LmsEvaluatorPanel.getAddButton(this.owner).setEnabled(false);
    }
    else if (command.equals("remove"))
    {
      // With nothing selected, remove does nothing.
      if (LmsEvaluatorPanel.getConfigServerList(this.owner).getSelectedIndex() == -1)
        return;
      // JList returns selected indices in ascending order, and the backward removal below relies
      // on this. Example: indices 1 and 3 in a five-item list are removed as 3, then 1; going
      // forwards, old item 3 would first have shifted to 2.
      int[] selectedIndices = LmsEvaluatorPanel.getConfigServerList(this.owner).getSelectedIndices();
      int length = selectedIndices.length;
      Vector available = (Vector)LmsEvaluatorPanel.getServerListController(this.owner).getItems().clone();
      // Moved servers are appended after the servers already available.
      for (int i = 0; i < length; i++)
        available.addElement((LmsServer)LmsEvaluatorPanel.getConfigServerModel(this.owner).elementAt(selectedIndices[i]));
      // remove from the end so the remaining indices stay valid
      for (int i = length; i > 0; i--)
        LmsEvaluatorPanel.getConfigServerModel(this.owner).removeElementAt(selectedIndices[(i - 1)]);
      LmsEvaluatorPanel.getServerListController(this.owner).setItems(available);
      LmsEvaluatorPanel.getSelectionModel(this.owner).clearSelection();
      // When the configured list becomes empty, remove-all is turned off and focus returns to the
      // table.
      if (LmsEvaluatorPanel.getConfigServerModel(this.owner).size() == 0)
      {
        LmsEvaluatorPanel.getRemoveAllButton(this.owner).setEnabled(false);
        LmsEvaluatorPanel.getServersTable(this.owner).requestFocus();
      }
      LmsEvaluatorPanel.getRemoveButton(this.owner).setEnabled(false);
      LmsEvaluatorPanel.getAddAllButton(this.owner).setEnabled(true);
    }
    else if (command.equals("removeall"))
    {
      // Copies every configured server into the available list, then empties the model from the
      // last index down.
      int size = LmsEvaluatorPanel.getConfigServerModel(this.owner).size();
      Vector available = (Vector)LmsEvaluatorPanel.getServerListController(this.owner).getItems().clone();
      for (int i = 0; i < size; i++)
        available.addElement((LmsServer)LmsEvaluatorPanel.getConfigServerModel(this.owner).elementAt(i));
      for (int i = size; i > 0; i--)
        LmsEvaluatorPanel.getConfigServerModel(this.owner).removeElementAt(i - 1);
      LmsEvaluatorPanel.getServerListController(this.owner).setItems(available);
      LmsEvaluatorPanel.getSelectionModel(this.owner).clearSelection();
      LmsEvaluatorPanel.getRemoveAllButton(this.owner).setEnabled(false);
      LmsEvaluatorPanel.getRemoveButton(this.owner).setEnabled(false);
      LmsEvaluatorPanel.getAddAllButton(this.owner).setEnabled(true);
    }
  }
}
