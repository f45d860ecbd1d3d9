package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a column header as the table's header draws its own.
 */
class HeaderCellRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        return table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);
    }
}
