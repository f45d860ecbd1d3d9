/*
 * Renders a report-table cell from the CellStyle the model returns for it: the style yields the
 * column's value, an optional font and per-column colors, and every cell gets the table's shared
 * border.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell of a report table with the text, font and colors its row's CellStyle gives.
 */
class RowRenderer extends DefaultTableCellRenderer
{
	private final DataTable table;

	RowRenderer(DataTable table)
	{
		this.table = table;
	}

	public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focused,
		int row, int column)
	{
		// The cast relies on the model returning a CellStyle for every cell, as RowTableModel
		// does.
		CellStyle style = (CellStyle) value;
		Object cell = style.getValue(column);
		super.getTableCellRendererComponent(t, cell == null ? "" : cell.toString(), selected, focused, row, column);
		if (style.getFont() != null)
			setFont(style.getFont());
		// Selected cells keep the selection colors the superclass call set.
		if (!selected)
		{
			setForeground(style.getForeground(column));
			setBackground(style.getBackground(column));
		}
		setBorder(table.cellBorder);
		return this;
	}
}
