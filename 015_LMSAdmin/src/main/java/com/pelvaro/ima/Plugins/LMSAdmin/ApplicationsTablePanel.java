/*
 * Table view of applications: each group gets a header row, followed by one row for each server
 * under each of its evaluators. refreshView puts the loading label back and asks the table to
 * reload its rows. populate then fills the rows and, on the first fill after loading, replaces the
 * label with a scroll pane around the table. Cell selections report the selected node's id to the
 * session, or null when the cell holds no node.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Widgets.panes.StyledScrollPane;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ApplicationsTablePanel extends AbstractPopupPanel
  implements ListSelectionListener
{
  ApplicationsTable table = null;
  JScrollPane scrollPane = null;

  /**
   * Builds the three-column table with single selection (0 is SINGLE_SELECTION). Listeners on both
   * the row and the column selection models make a move across columns within one row report the
   * new cell as well.
   */
  public ApplicationsTablePanel(PluginSession sess)
  {
    super(sess);
    Vector headers = new Vector();
    headers.addElement(this.controller.localizeString("APPLICATIONS_COL"));
    headers.addElement(this.controller.localizeString("EVALUATORS_COL"));
    headers.addElement(this.controller.localizeString("SERVERS_COL"));
    this.table = new ApplicationsTable(headers);

    this.table.setDoubleClickListener(this);
    this.table.setCellSelectionEnabled(true);
    this.table.setSelectionMode(0);
    // Columns cannot be dragged, so the view column indexes that valueChanged reads stay in the
    // order populate fills the cells.
    this.table.getTableHeader().setReorderingAllowed(false);
    this.table.getColumnModel().getSelectionModel().addListSelectionListener(this);
    this.table.getSelectionModel().addListSelectionListener(this);
    this.table.addFocusListener(new TableFocusListener(this));
  }

  /**
   * The scroll pane is swapped for the loading label only while the table is showing; if the label
   * is already up, the table is just asked for its rows again.
   */
  public void refreshView()
  {
    if (!this.loading) {
      remove(this.scrollPane);
      showLoading();
    }
    this.table.refreshRows();
  }

  public void clearSelection() {
    this.table.clearSelection();
  }

  /**
   * Expects the map's values to be GroupNode objects; a group whose entries are null adds no row
   * at all. Rows are appended to whatever the table holds, and startRow precedes each group's
   * header row. Example: a group with one evaluator on servers A and B gives three rows: group
   * with two blanks, then blank, evaluator, A, then blank, blank, B.
   */
  public void populate(TreeMap lm)
  {
    GroupNode node = null;
    ItemNode eval = null;
    Iterator iter = null;
    ServerItem server = null;
    Collection c = null;
    int count = 0;
    Vector cells = null;
    TableRow row = null;

    Collection entries = lm.values();
    Iterator<GroupNode> i = entries.iterator();

    while (i.hasNext()) {
      node = (GroupNode)i.next();
      cells = new Vector();
      if (node.entries != null) {
        cells.addElement(node);
        cells.addElement(this.emptyText);
        cells.addElement(this.emptyText);
        row = new TableRow(cells);
        this.table.startRow();
        this.table.addRow(row, true);
        c = node.entries.values();
        Iterator i2 = c.iterator();
        while (i2.hasNext()) {
          // Each entry pairs one evaluator with its map of servers; an evaluator that has no
          // servers adds no row and so never appears.
          EvaluatorGroup services = (EvaluatorGroup)i2.next();

          eval = services.evaluator;
          iter = services.servers.values().iterator();
          count = 0;
          while (iter.hasNext()) {
            count++;
            server = (ServerItem)iter.next();
            cells = new Vector();
            cells.addElement(this.emptyText);
            // Only the first server row of a group shows the evaluator
            if (count == 1) {
              cells.addElement(eval);
            }
            else cells.addElement(this.emptyText);
            cells.addElement(server);
            row = new TableRow(cells);
            this.table.addRow(row, false);
          }
        }
      }
    }

    // Only the first populate after showLoading builds a new scroll pane; later calls only add
    // rows to the table already shown.
    if (this.loading) {
      hideLoading();
      this.scrollPane = new StyledScrollPane();
      this.scrollPane.setViewportView(this.table);
      add(this.scrollPane, "Center");
      validate();
    }
  }

  /**
   * Waits until the selection settles, then reads the model at the selected cell. Each model value
   * is a TableRow, so the cell object is taken from it by column index. The session gets the id of
   * a server, group or item, and null for a blank cell or an empty selection. A negative row or
   * column index changes nothing.
   */
  public void valueChanged(ListSelectionEvent event) {
    if (event.getValueIsAdjusting()) {
      return;
    }
    if (!((ListSelectionModel)event.getSource()).isSelectionEmpty())
    {
      int rowIndex = this.table.getSelectedRow();
      int colIndex = this.table.getSelectedColumn();
      if ((rowIndex < 0) || (colIndex < 0))
        return;
      Object value = this.table.getModel().getValueAt(rowIndex, colIndex);
      if (value != null) {
        Object cellValue = ((TableRow)value).getCell(colIndex);
        if ((cellValue instanceof ServerItem)) {
          this.controller.setSelectedObject(((ServerItem)cellValue).id);
        } else {
          if ((cellValue instanceof GroupNode)) {
            this.controller.setSelectedObject(((GroupNode)cellValue).id);
          } else {
            if ((cellValue instanceof ItemNode)) {
              this.controller.setSelectedObject(((ItemNode)cellValue).id);
            }
            else {
              this.controller.setSelectedObject(null);
            }
          }
        }
      }
    }
    else
      this.controller.setSelectedObject(null);
  }
}
