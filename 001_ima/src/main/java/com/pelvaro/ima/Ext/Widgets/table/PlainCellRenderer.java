package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cells with the table's font and enabled state.
 */
class PlainCellRenderer
	extends DefaultTableCellRenderer 
{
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
		// A null value is passed through as null.
		if (value == null)
		{
			return super.getTableCellRendererComponent(
				table, null, 
				isSelected, false, row, col);
		}//if
		
		Component back =
			super.getTableCellRendererComponent(
				table, value,
				isSelected, false, row, col);
		// Font and enabled state are copied from the table on every call, because the renderer
		// instance is shared.
		back.setFont(table.getFont());
		back.setEnabled(table.isEnabled());
		return back;
	}//getTableCellRendererComponent
}//PlainCellRenderer
