/*
 * Keeps a list of model rows touched by updates, so callers can find the changed rows. Model
 * UPDATE events and committed edits add row numbers through markDirty, which skips duplicates and
 * negatives; setTracking(false) suspends this. getDirtyRows first commits any open edit so that
 * its row is counted. The class also picks cell editors and renderers per column from the runtime
 * type of a sample row, adds rows from such row objects, and sizes columns to their widest header
 * or cell.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;

/**
 * DirtyTable
 * <p>
 * Table that keeps track of the rows changed by edits.
 */

public class DirtyTable extends JTable {
    /**
     * Row indices stored as Integer, in the order they were first marked, each at most once.
     */
    LinkedList dirtyRows = new LinkedList();

    /**
     * When true, tableChanged returns at once: nothing is marked, and JTable's own handling of the
     * event is skipped as well.
     */
    boolean ignoreChanges;

    protected static final boolean verbose = false;

    public DirtyTable(DefaultTableModel model) {
        super(model);
    }

    public void setTracking(boolean newValue) {
        ignoreChanges = !newValue;
    }

    /**
     * Returns the list itself, not a copy, after commitEdits has stopped any open edit and cleared
     * the selection.
     */
    public LinkedList getDirtyRows() {
        commitEdits();
        return dirtyRows;
    }

    /**
     * Negative rows, such as the -1 of a header-row event, are ignored.
     */
    public void markDirty(int row) {
        if (row < 0) {
            return;
        }

        if (!containsRow(row)) {
            dirtyRows.add(new Integer(row));
        }
    }

    /**
     * Only UPDATE events mark rows; inserts from addRow2 and row deletions do not.
     */
    public void tableChanged(TableModelEvent e) {
        if (ignoreChanges)
            return;

        if (e.getType() == TableModelEvent.UPDATE) {
            // lastRow holds the smaller bound and firstRow the larger, whatever order the event
            // gives them. For rows 5 to 3 the loop marks 3, 4 and 5.
            int lastRow = e.getFirstRow() < e.getLastRow() ? e.getFirstRow()
                    : e.getLastRow();
            int firstRow = e.getFirstRow() > e.getLastRow() ? e.getFirstRow()
                    : e.getLastRow();
            // A whole-table event covers only the rows the model actually has.
            if (firstRow == Integer.MAX_VALUE) {
                // For example, a data-changed event spans 0 to Integer.MAX_VALUE; with 4 rows in
                // the model the loop marks rows 0 to 3.
                firstRow = getModel().getRowCount() - 1;
            }

            for (int i = lastRow; i <= firstRow; i++) {
                markDirty(i);
            }
        }

        // Called after the rows are marked; JTable still refreshes its view from the event.
        super.tableChanged(e);
    }

    /**
     * Does nothing when no editor is active. Otherwise the edit is dropped without writing its
     * value, and the editor component is removed.
     */
    public void cancelEdit() {
        TableCellEditor atce = getCellEditor();
        if (atce != null) {
            atce.cancelCellEditing();
            removeEditor();
        }
    }

    /**
     * Exposes the protected processKeyEvent so that another component can route key strokes into
     * the table and its key bindings.
     */
    public void forwardKeyEvent(KeyEvent event) {
        processKeyEvent(event);
    }

    public void commitEdits() {
        commitEditing(true);
    }

    /**
     * The editing row and column are read before clearSelection runs. The edited row is marked
     * dirty whenever an edit was open, even if the value did not change. With no edit open, only
     * the selection is affected.
     */
    public void commitEditing(boolean clearSelect) {
        int editRow = getEditingRow();
        int editCol = getEditingColumn();
        if (clearSelect) {
            clearSelection();
        }
        if (-1 != editRow && -1 != editCol) {
            getCellEditor().stopCellEditing();
            markDirty(editRow);
        }
    }

    /**
     * For each column of the row definition, finds the table column by its name and assigns an
     * editor and renderer chosen from that column's sample value. Any exception, such as a name
     * with no matching column, ends the loop silently and leaves the remaining columns as they
     * were.
     */
    public void configureColumns(ReflectiveTableModel rowDef) {
        Vector cols = null;
        TableColumnModel tcm = getColumnModel();
        try {
            // Set the cell editors and renderers.
            for (int i = 0; i < rowDef.getColumnCount(); i++) {
                Object val = rowDef.getValue(i);

                TableColumn column = getColumn(rowDef.getColumnName(i));

                setEditorFor(column, val);
                setRendererFor(column, val);
            }
        } catch (Exception exx) {
        }
    }

    /**
     * Chooses by the value's runtime type. A value of none of these types, including null, leaves
     * the column's current editor in place. Tuple4 columns edit as text but render with
     * IconCellRenderer.
     */
    public void setEditorFor(TableColumn col, Object val) {
        if (val instanceof String) {
            CellTextEditor txte = new CellTextEditor();
            txte.setFont(UIManager.getFont("Table.font"));
            col.setCellEditor(txte);
        } else if (val instanceof Boolean) {
            CheckBoxCellEditor tfe = new CheckBoxCellEditor();
            tfe.setFont(UIManager.getFont("Table.font"));
            col.setCellEditor(tfe);
        } else if (val instanceof Long) {
            col.setCellEditor(new KeypadCellEditor(
                    112, UIManager
                            .getFont("Table.font")));

        } else if (val instanceof Double) {
            // Uses the default locale's number format; the cast requires getInstance to return a
            // DecimalFormat.
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            DecimalCellEditor dce = new DecimalCellEditor(df, 3);
            dce.setFont(UIManager.getFont("Table.font"));

            col.setCellEditor(dce);
        } else if (val instanceof Tuple4) {
            CellTextEditor txte = new CellTextEditor();
            txte.setFont(UIManager.getFont("Table.font"));
            col.setCellEditor(txte);
        }
    }

    public void setRendererFor(TableColumn col, Object val) {
        if (val instanceof String) {
            CellTextRenderer txtr = new CellTextRenderer();
            txtr.setFont(UIManager.getFont("Table.font"));
            col.setCellRenderer(txtr);
        } else if (val instanceof Boolean) {
            CheckBoxCellRenderer tfe = new CheckBoxCellRenderer();
            tfe.setFont(UIManager.getFont("Table.font"));
            col.setCellRenderer(tfe);
        } else if (val instanceof Long) {
            col.setCellRenderer(new TimeCellRenderer(
                    112, UIManager
                            .getFont("Table.font")));

        } else if (val instanceof Double) {
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            DecimalCellRenderer dcr = new DecimalCellRenderer(df, 3);
            dcr.setFont(UIManager.getFont("Table.font"));

            col.setCellRenderer(dcr);
        } else if (val instanceof Tuple4) {
            IconCellRenderer icr = new IconCellRenderer();
            icr.setFont(UIManager.getFont("Table.font"));
            col.setCellRenderer(icr);
        }

        // Set for every column, whatever the value type.
        col.setHeaderRenderer(new HeaderCellRenderer());
    }

    /**
     * Does a linear scan of dirtyRows, creating the list first if it is null. Marking k distinct
     * rows therefore costs on the order of k² comparisons.
     */
    public boolean containsRow(int row) {
        if (dirtyRows == null) {
            dirtyRows = new LinkedList();
        }

        ListIterator li = dirtyRows.listIterator(0);
        if (li == null) {
            return true;
        }

        while (li.hasNext()) {
            Integer dirtyRow = (Integer) li.next();
            if (dirtyRow.intValue() == row) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies one value per column of the row definition, in column order, and appends them as a
     * new row; the cast requires the table's model to still be a DefaultTableModel. The insert
     * event this fires does not mark the row dirty.
     */
    public void addRow2(ReflectiveTableModel rowElements) {
        Object[] values = new Object[rowElements.getColumnCount()];
        for (int col = 0; col < rowElements.getColumnCount(); col++) {
            values[col] = rowElements.getValue(col);
        }

        ((DefaultTableModel)getModel()).addRow(values);
    }

    public void addRows(Vector rows) {
        for (int rowNum = 0; rowNum < rows.size(); rowNum++) {
            addRow2((ReflectiveTableModel)rows.elementAt(rowNum));
        }
    }

    /**
     * Covers view columns from index from up to, but not including, to. Each preferred width
     * becomes the wider of the header and the cells.
     */
    public void fitColumnWidths(int from, int to) {
        TableColumnModel tcm = getColumnModel();
        tcm.getColumns();
        for (int i = from; i < to; i++) {
            TableColumn column = tcm.getColumn(i);
            column.setPreferredWidth(computeColumnWidth(column, i));
        }
        validate();
        repaint();
    }

    public int computeColumnWidth(TableColumn column, int col) {
        int hw = headerWidth(column, col);
        int cw = cellWidth(column, col);
        hw = hw > cw ? hw : cw;
        return hw;
    }

    protected int headerWidth(TableColumn column, int col) {
        try {
            TableCellRenderer renderer = column.getHeaderRenderer();

            Component comp = renderer.getTableCellRendererComponent(this,
                    column.getHeaderValue(), false, false, 0, col);

            // Adds 4 pixels of padding to the header's preferred width. Any failure, such as a
            // column with no header renderer, prints the stack trace and yields 0.
            return comp.getPreferredSize().width + 4;
        } catch (Exception x) {
            x.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the widest preferred cell width plus 4 across all rows, so cells 40 and 96 wide give
     * 100. An empty table gives 0, and any exception gives 150.
     */
    protected int cellWidth(TableColumn column, int col) {
        try {
            int columnWidth = 0;
            for (int i = 0; i < getRowCount(); i++) {
                TableCellRenderer cr = getCellRenderer(i, col);

                Component comp = cr.getTableCellRendererComponent(this,
                        getValueAt(i, col), false, false, i, col);

                int width = comp.getPreferredSize().width + 4;
                columnWidth = width > columnWidth ? width : columnWidth;
            }
            return columnWidth;
        } catch (Exception ex) {
        }
        return 150;
    }

    public String toString() {
        return "DirtyTable : ";
    }
}
