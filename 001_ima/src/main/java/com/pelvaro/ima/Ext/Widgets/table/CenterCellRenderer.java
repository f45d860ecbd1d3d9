/*
 * Renders any cell value as text, left aligned, through the default Swing renderer. Non-null cells
 * then take the table's font and enabled state.
 */
package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CenterCellRenderer
	extends DefaultTableCellRenderer 
{
	/**
	 * Constructor for CenterCellRenderer.
	 */
	public CenterCellRenderer()
	{
		super();
		setHorizontalAlignment(JLabel.LEFT);
	}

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
		if (value == null)
		{
			// Null cells return the superclass component as is, without the table's font or
			// enabled state being copied onto it.
			return super.getTableCellRendererComponent(
				table, null, 
				isSelected, false, row, col);
		}//if
		
		// Focus is always passed as false, so no focus border is drawn.
		Component back =
			super.getTableCellRendererComponent(
				table, value,
				isSelected, false, row, col);
		back.setFont(table.getFont());
		back.setEnabled(table.isEnabled());
		return back;
	}//getTableCellRendererComponent
}//CenterCellRenderer
