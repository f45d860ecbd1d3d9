/*
 * Shows an IconCell's icon centered and paints the selection colors itself. Any other non-null
 * value falls back to the default text rendering.
 */
package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders icon cells centered.
 */
class IconCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * default constructor
	 */
	public IconCellRenderer() 
	{
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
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
		// Null and IconCell values are drawn by this component directly, so colors, icon and
		// enabled state are all set here rather than by the superclass.
		if ((value == null) || (value instanceof IconCell))
		{
			// Selection colors apply only while the table is enabled; a disabled table shows its
			// normal colors even on selected rows.
			setBackground(isSelected && table.isEnabled() ? table.getSelectionBackground() : table.getBackground());
			setForeground(isSelected && table.isEnabled() ? table.getSelectionForeground() : table.getForeground());

			if (value == null)
				setIcon(null);
			else
				setIcon(((IconCell) value).getIcon());

			setEnabled(table.isEnabled());
			setOpaque(true);
			return this;
		}//if
		else
		{
			// Other values take the default path, which ignores focus.
			return super.getTableCellRendererComponent(
					table, value,
					isSelected, false, row, col);
		}//else
	}
}//IconCellRenderer
