/*
 * Builds a DefaultTableModel from the given column names and number of empty rows, and keeps the
 * SummaryTableStep that is passed in.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import javax.swing.table.DefaultTableModel;

/** Table model whose cells are never editable.

*/
class ReadOnlyTableModel extends DefaultTableModel {
  private final SummaryTableStep owner;

  ReadOnlyTableModel(SummaryTableStep owner, Object[] columnNames, int numRows) {
    super(columnNames, numRows);
    this.owner = owner;
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }
}
