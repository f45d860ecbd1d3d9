/*
 * Moves servers between the servers panel's available table and its configured-server list
 * according to the action command "add", "addall", "remove" or "removeall". Every branch edits a
 * clone of the loader's vector and passes it to setItems, which clears and refills the table, so
 * all row objects are read first. Selection is then cleared and the button states are reset. Any
 * other command is ignored.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import com.pelvaro.ima.Ext.LMS.LmsServer;

class TransferButtonListener2
  implements ActionListener
{
  private final LmsServersPanel owner;

  TransferButtonListener2(LmsServersPanel owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    if (command.equals("add"))
    {
      // With no selected rows, add returns before anything changes.
      int selectedCount = LmsServersPanel.getServersTable(this.owner).getSelectedRowCount();
      if (selectedCount == 0)
        return;
      int[] selectedRows = LmsServersPanel.getServersTable(this.owner).getSelectedRows();
      // getSelectedRows was read just above, so clearing the selection here loses nothing.
      LmsServersPanel.getServersSelectionModel(this.owner).clearSelection();
      Vector remaining = (Vector)LmsServersPanel.getServerLoader(this.owner).getItems().clone();
      for (int i = 0; i < selectedCount; i++)
      {
        // Indices still refer to the table as it was, because setItems rebuilds it only after the
        // loop.
        LmsServer server = ((SelectedRow)LmsServersPanel.getServersTable(this.owner).getRowObject(selectedRows[i])).server;
        LmsServersPanel.getConfigServersModel(this.owner).addElement(server);
        remaining.removeElement(server);
      }
      LmsServersPanel.getServerLoader(this.owner).setItems(remaining);
      LmsServersPanel.getServersSelectionModel(this.owner).clearSelection();
      // When the loader is empty, add-all is disabled and the configured list takes focus.
      if (LmsServersPanel.getServerLoader(this.owner).getCount() == 0)
      {
        LmsServersPanel.getAddAllButton(this.owner).setEnabled(false);
        LmsServersPanel.getConfigServersList(this.owner).requestFocus();
      }
      LmsServersPanel.getRemoveAllButton(this.owner).setEnabled(true);
      LmsServersPanel.getAddButton(this.owner).setEnabled(false);
    }
    else if (command.equals("addall"))
    {
      int rowCount = LmsServersPanel.getServersTable(this.owner).getRowCount();
      Vector remaining = (Vector)LmsServersPanel.getServerLoader(this.owner).getItems().clone();
      // Moves every row in table order; add-all is disabled afterwards either way.
      for (int i = 0; i < rowCount; i++)
      {
        LmsServer server = ((SelectedRow)LmsServersPanel.getServersTable(this.owner).getRowObject(i)).server;
        LmsServersPanel.getConfigServersModel(this.owner).addElement(server);
        remaining.removeElement(server);
      }
      LmsServersPanel.getServerLoader(this.owner).setItems(remaining);
      LmsServersPanel.getServersSelectionModel(this.owner).clearSelection();
      LmsServersPanel.getAddAllButton(this.owner).setEnabled(false);
      LmsServersPanel.getRemoveAllButton(this.owner).setEnabled(true);
      LmsServersPanel.getAddButton(this.owner).setEnabled(false);
    }
    else if (command.equals("remove"))
    {
      if (LmsServersPanel.getConfigServersList(this.owner).getSelectedIndex() == -1)
        return;
      // getSelectedIndices is ascending, so walking it backwards deletes higher indices first.
      // Example: with indices 0 and 2, removing 2 and then 0 deletes the right items, whereas
      // removing 0 first would turn item 2 into item 1.
      int[] selectedIndices = LmsServersPanel.getConfigServersList(this.owner).getSelectedIndices();
      int length = selectedIndices.length;
      Vector available = (Vector)LmsServersPanel.getServerLoader(this.owner).getItems().clone();
      for (int i = 0; i < length; i++)
        available.addElement((LmsServer)LmsServersPanel.getConfigServersModel(this.owner).elementAt(selectedIndices[i]));
      // remove from the end so the remaining indices stay valid
      for (int i = length; i > 0; i--)
        LmsServersPanel.getConfigServersModel(this.owner).removeElementAt(selectedIndices[(i - 1)]);
      LmsServersPanel.getServerLoader(this.owner).setItems(available);
      LmsServersPanel.getServersSelectionModel(this.owner).clearSelection();
      // An emptied configured list disables remove-all and sends focus back to the table.
      if (LmsServersPanel.getConfigServersModel(this.owner).size() == 0)
      {
        LmsServersPanel.getRemoveAllButton(this.owner).setEnabled(false);
        LmsServersPanel.getServersTable(this.owner).requestFocus();
      }
      LmsServersPanel.getRemoveButton(this.owner).setEnabled(false);
      LmsServersPanel.getAddAllButton(this.owner).setEnabled(true);
    }
    else if (command.equals("removeall"))
    {
      int size = LmsServersPanel.getConfigServersModel(this.owner).size();
      Vector available = (Vector)LmsServersPanel.getServerLoader(this.owner).getItems().clone();
      for (int i = 0; i < size; i++)
        available.addElement((LmsServer)LmsServersPanel.getConfigServersModel(this.owner).elementAt(i));
      // Removal runs from the last index down to 0, so no element shifts before it is removed.
      for (int i = size; i > 0; i--)
        LmsServersPanel.getConfigServersModel(this.owner).removeElementAt(i - 1);
      LmsServersPanel.getServerLoader(this.owner).setItems(available);
      LmsServersPanel.getServersSelectionModel(this.owner).clearSelection();
      LmsServersPanel.getRemoveAllButton(this.owner).setEnabled(false);
      LmsServersPanel.getRemoveButton(this.owner).setEnabled(false);
      LmsServersPanel.getAddAllButton(this.owner).setEnabled(true);
    }
  }
}
