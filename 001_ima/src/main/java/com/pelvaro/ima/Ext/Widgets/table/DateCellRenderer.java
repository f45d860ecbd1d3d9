package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Renders date cells in the locale's medium date and time format.
 */
class DateCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * default constructor
	 */
	public DateCellRenderer()
	{
		setHorizontalAlignment(JLabel.LEFT);
		// Built once per renderer, using the medium date and time style of the ImaContext locale.
		dateFormat =
			DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.MEDIUM, ImaContext.getLocale());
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
		if (value == null)
		{
			// A null value renders as an empty cell.
			return super.getTableCellRendererComponent(
				table, null, 
				isSelected, false, row, col);
		}//if
		else
		{
			// DateFormat accepts a Date or a Number of milliseconds. Other types throw
			// IllegalArgumentException.
			String valueS = dateFormat.format(value);
			Component back =
				super.getTableCellRendererComponent(
					table, valueS,
					isSelected, false, row, col);
			back.setFont(table.getFont());
			back.setEnabled(table.isEnabled());
			return back;
		}//else
	}//getTableCellRendererComponent

	/** the date format	 */
	private DateFormat dateFormat;
}//DateCellRenderer
