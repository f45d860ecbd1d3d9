/*
 * Keeps the current result type and the row Vector; setType fires a structure change so the table
 * re-reads column count and names, while setRows fires only a data change.
 */
package com.pelvaro.ima.Plugins.ViewMgr.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.WidgetBinding;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the rows found by a search. The columns are the headers of the result type; each
 * row is a WidgetBinding whose host supplies the cell values. Without headers the table has one
 * column showing the object of each row.
 */
class SearchResultModel extends AbstractTableModel {

    private FieldDescriptor type;
    /**
     * Empty at start so getRowCount is 0 before setRows; setRows keeps the caller's Vector itself.
     */
    private Vector rows = new Vector();

    void setType(FieldDescriptor newType) {
        type = newType;
        fireTableStructureChanged();
    }

    void setRows(Vector newRows) {
        rows = newRows;
        fireTableDataChanged();
    }

    WidgetBinding getBinding(int row) {
        // Out-of-range rows and rows that are not WidgetBindings both give null.
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        Object value = rows.elementAt(row);
        return (value instanceof WidgetBinding) ? (WidgetBinding) value : null;
    }

    private String[] getHeaders() {
        return (type != null) ? type.getHeaders() : null;
    }

    public int getColumnCount() {
        String[] headers = getHeaders();
        // An empty header array counts as none, so there is at least one column: 3 headers give 3
        // columns, none give 1.
        return (headers != null && headers.length > 0) ? headers.length : 1;
    }

    public String getColumnName(int column) {
        String[] headers = getHeaders();
        if (headers != null && column < headers.length) {
            return headers[column];
        }
        // The single fallback column is named after the type, or blank when no type is set.
        return (type != null) ? type.toString() : "";
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        // No range check here, unlike getBinding: callers must ask only for rows below
        // getRowCount.
        Object value = rows.elementAt(row);
        if (!(value instanceof WidgetBinding)) {
            return value;
        }
        WidgetBinding binding = (WidgetBinding) value;
        ReflectiveTableModel host = binding.getHost();
        String[] headers = getHeaders();
        // With headers the host supplies the cell by column index; otherwise the filter's text,
        // then the host's text, fill the one column.
        if (host != null && headers != null && headers.length > 0) {
            return host.getValue(column);
        }
        if (binding.getFilter() != null) {
            return binding.getFilter().toString();
        }
        return (host != null) ? host.toString() : "";
    }
}
