package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Font;

import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;

/**
 * Table cell renderer for Long values based on a TimeSelector.
 *
 */

public class TimeCellRenderer extends TimeSelector implements TableCellRenderer
{
    public TimeCellRenderer(int numDigits, Font f)
    {
        super(numDigits, f);
        this.setBorder(new EmptyBorder(1, 1, 1, 1));
        // Input is disabled; the field is only painted as a cell.
        setEditable2(false);
    }

    @Override
    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, final Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Non-Long values, including null, are shown as 0, so the previous cell's value does not
        // remain on this one field, which is reused for every cell.
        if (value instanceof Long)
        {
            setTimeTicks(((Long) value).longValue());
        }
        else
        {
            setTimeTicks(0L);
        }
        if (!isSelected)
        {
            this.setBackground(table.getBackground());
            this.setForeground(table.getForeground());
        }
        else
        {
            this.setBackground(table.getSelectionBackground());
            this.setForeground(table.getSelectionForeground());
        }
        return this;
    }
}
