package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cells as text, aligned right unless the cell gives its own alignment.
 */
class AlignedCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * default constructor
	 */
	public AlignedCellRenderer() {}

	/**
	 * link with the default table cell renderer
	 */
	public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected, 
		boolean hasFocus, 
		int row, 
		int col)
	{
		String valueS = (value == null) ? null : value.toString();
		// Right aligned by default. A NumberCell supplies its own alignment.
		int align = JLabel.RIGHT;

		if (value instanceof NumberCell)
			align = ((NumberCell) value).getAlignment();

		// Set on every call because one renderer instance paints many cells, and the last
		// alignment would otherwise stick.
		setHorizontalAlignment(align);
		Component back =
			super.getTableCellRendererComponent(
				table, valueS,
				isSelected, false, row, col);

		back.setFont(table.getFont());
		back.setEnabled(table.isEnabled());
		return back;
	}//getTableCellRendererComponent
}//AlignedCellRenderer
