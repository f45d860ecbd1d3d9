/*
 * Formats Number cells with the locale's number format, right aligned. A value that is not a
 * Number is rendered empty. Before that, a diagnostic goes to standard output naming the value's
 * class, its row and column, every column of the table and, when one is found, the enclosing tab.
 */
package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Component;
import java.awt.Container;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Renders numeric cells right aligned in the locale's number format.
 */
public class NumberCellRenderer
	extends DefaultTableCellRenderer 
{
	/**
	 * default constructor
	 */
	public NumberCellRenderer()
	{
		setHorizontalAlignment(JLabel.RIGHT);
		numberFormat = NumberFormat.getNumberInstance(ImaContext.getLocale());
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
			return super.getTableCellRendererComponent(
				table, null, 
				isSelected, false, row, col);
		}//if
		
		if (value instanceof Number)
		{
			// Two trailing spaces keep the digits off the right edge; for example 1234.5 in the US
			// locale shows as "1,234.5" followed by two spaces.
			String valueS = numberFormat.format(value) + "  ";
			Component back =
			super.getTableCellRendererComponent(
				table, valueS,
				isSelected, false, row, col);
			back.setFont(table.getFont());
			back.setEnabled(table.isEnabled());
			return back;
		}//if
		
		System.out.println(
			"IMARenderer_Number: cannot format a " +
			value.getClass().getName() + " as a Number: " +
			value);
		System.out.println("  row " + row + ", column " + col);
		int ncol = table.getColumnCount();
		System.out.println("  table has " + ncol + " columns");
		for (int i = 0 ; i < ncol ; i++)
			System.out.println(
				"  column " + i + " is named " + table.getColumnName(i));

		// Climbs the parents up to a JTabbedPane. currentContainer ends as the pane's direct child
		// that holds the table, which is the component indexOfComponent looks up.
		Container currentContainer = table;
		Component currentComp = table.getParent();
		while ((currentComp != null) &&
			!(currentComp instanceof JTabbedPane))
		{
			currentContainer = (Container) currentComp;
			currentComp = currentComp.getParent();
		}//while
		
		if (currentComp == null)
			System.out.println("  table does not belong to tabbed pane");
		else
		{
			JTabbedPane tabs = (JTabbedPane) currentComp;
			int tabIndex = tabs.indexOfComponent(currentContainer);
			// A result of -1 means the direct child found is not one of the pane's tab components.
			if (tabIndex == -1)
				System.out.println("  table belongs to tabbed pane but could not find tab");
			else
			{
				System.out.println("  table belongs to tab #" + tabIndex);
				System.out.println("  tab is named " + tabs.getTitleAt(tabIndex));
			}//else
		}//else
		
		// The cell is shown empty instead of the unformatted value.
		return super.getTableCellRendererComponent(
			table, null,
			isSelected, false, row, col);
	}//getTableCellRendererComponent

	/** the number format	 */
	private NumberFormat numberFormat;
}//NumberCellRenderer
