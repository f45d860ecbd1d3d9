package com.pelvaro.ima.Ext.Widgets.table;

/**
 * A row of a details table that holds the row a provider supplied. The columns of every
 * TableRow are those of the template row, which the details view sets before it builds a table
 * of TableRows.
 */
public class TableRow extends ReflectiveTableModel
{
    /** Supplies the column names of all TableRows. */
    private static ReflectiveTableModel templateRow;

    private ReflectiveTableModel rowData;

    public TableRow(ReflectiveTableModel rowData)
    {
        this.rowData = rowData;
    }

    public static void setTemplateRow(ReflectiveTableModel row)
    {
        templateRow = row;
    }

    /** The column names of the template row (read by reflection, see ReflectiveTableModel). */
    public static String[] getColumnNames()
    {
        if (templateRow == null)
            return new String[0];
        String[] names = new String[templateRow.getColumnCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = templateRow.getColumnName(i);
        return names;
    }

    /** The held row's value, or null for a column the held row does not have. */
    public Object getValue(int column)
    {
        if (rowData == null || column >= rowData.getColumnCount())
            return null;
        return rowData.getValue(column);
    }

    public ReflectiveTableModel getRowData()
    {
        return rowData;
    }

    /** Holds another row, for example a fresher copy of the same object's row. */
    public void setValues(ReflectiveTableModel rowData)
    {
        this.rowData = rowData;
    }
}
