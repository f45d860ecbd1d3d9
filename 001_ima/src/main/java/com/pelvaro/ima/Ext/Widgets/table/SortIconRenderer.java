/*
 * Puts the sort direction icon on table header cells. Each call lets the wrapped renderer build
 * the component, then, if it is a JLabel, shows the up or down icon on the primary sort column and
 * clears the icon on every other column.
 */
package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Wraps a header renderer and shows the sort direction icon
 * on the primary sort column.
 */
class SortIconRenderer implements TableCellRenderer
{
    private final TableCellRenderer delegate;
    private final SortableTableHeader header;
    SortIconRenderer (SortableTableHeader header,
        TableCellRenderer delegate)
    {
        this.header = header;
        this.delegate = delegate;
    }

    public Component getTableCellRendererComponent (
        JTable table, Object value ,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        Component c = delegate.getTableCellRendererComponent (table, value,
            isSelected, hasFocus, row, column);

        if (c instanceof JLabel)
        {
            JLabel sortField = (JLabel) c;
            // Text goes on the trailing side, so in a left-to-right layout the icon sits before
            // the column name.
            sortField.setHorizontalTextPosition (SwingConstants.TRAILING);
            // The table's model must be a TableSorter, or this cast throws ClassCastException.
            TableSorter sortModel = (TableSorter) table.getModel ();
            // The view index is converted to a model index so the icon stays on the sorted column
            // after columns are dragged into a new order.
            if (sortModel.getPrimarySortColumn ()
                == table.convertColumnIndexToModel (column))
            {
                sortField.setIcon (sortModel.isAscending () ? SortableTableHeader.upIcon : SortableTableHeader.downIcon);
            } else
            {
                // remove any previous icon
                sortField.setIcon (null);
            }
        }
        return c;
    }
}
