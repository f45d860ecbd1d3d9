/*
 * Draws TextCell values as text with an icon, using the cell's own alignment and the table's font,
 * enabled state and selection colors. Null clears the text and icon, and other values fall back to
 * default rendering.
 */
package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cells holding text with an icon.
 */
class TextIconCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * default constructor
	 */
	public TextIconCellRenderer() {
	}//constructor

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
		if ((value == null) || (value instanceof TextCell))
		{
			// Clearing both text and icon keeps a previous cell's content from showing, because
			// this one component is reused; the alignment stays as last set.
			if (value == null)
			{
				setText(null);
				setIcon(null);
			}//if
			else
			{
				TextCell theCell = (TextCell) value;
				setText(theCell.getText());
				setIcon(theCell.getIcon());
				// The cell's getWidth value is passed as the horizontal alignment constant.
				setHorizontalAlignment(theCell.getWidth());
			}//else

			setEnabled(table.isEnabled());
			setFont(table.getFont());
			// Selection colors apply only while the table is enabled.
			setBackground(isSelected && table.isEnabled() ? table.getSelectionBackground() : table.getBackground());
			setForeground(isSelected && table.isEnabled() ? table.getSelectionForeground() : table.getForeground());
			return this;
		}//if
		else
		{
			// Values of other types get the default text rendering, with focus ignored.
			return super.getTableCellRendererComponent(
				table, value,
				isSelected, false, row, col);
		}//else
	}//getTableCellRendererComponent
}//TextIconCellRenderer
