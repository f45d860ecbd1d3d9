package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Table row for one search filter. Column 0 holds the filter name with a check or blank icon.
 * Column 1 holds the chosen value, or "*" when no value is set.
 */
public class FilterRow extends ReflectiveTableModel {
	/**
	 * REF: Retrieve columnNames from bundle table, and assign them to the column
	 *      names used by the filter search table.
	 */	
	private static final String[] columnNames = { PolicyPlugin.getInstance().getBundleString("Search_Filter"),
									PolicyPlugin.getInstance().getBundleString("Currently_Searching")};

	private Object value = null;	//the search value chosen for this filter
	
	private TextCell nameCell;
	private TextCell marker;

	private Class filterClass;
	
	private static final ImageIcon checkIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(),
											"Resources/checkmark.gif", "CheckMark");
	/**
	 * Takes its size from checkIcon, so switching between the two in setChecked does not shift the
	 * name text.
	 */
	private static final Icon blankIcon = new FilterBlankIcon();

	/**
	 * REF: This constructor sets the policy search filter class.
	 */
	public FilterRow(Class clazz) {
		filterClass = clazz;
		try {
			// clazz must have a public static getFilterName taking no arguments and returning a
			// String. invoke gets a null target, so an instance method fails here.
			Method method = clazz.getMethod("getFilterName", null);
			String name = (String) method.invoke(null, null);
			nameCell = new TextCell(blankIcon, name);
		} catch (Exception e) {
			System.out.println("Could not call "+clazz+".getFilterName");
			nameCell = new TextCell();
		}
		marker = new TextCell("*");
	}

	/**
	 * REF: Returns the cell value in a given column.
	 */
	public Object getValue(int column) {
		switch (column) {
			case 0:	// name
				return nameCell;
			case 1: // marker
				return marker;
			default: // null
				return null;
		}
	}

	static Class cellClass = null;
	static Class objectClass = null;

	/**
	 * REF: Columns 0 and 1 hold cells; any other column returns the Object class.
	 */
	public Class getColumnClass(int column) {
		switch (column) {
			case 0:	// name
			case 1: // marker
				// Loaded on first use and then cached. Unsynchronized, so two threads may both
				// load it, which gives the same Class.
				if (cellClass == null) {
					cellClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TextCell");
				}
				return cellClass;
			default: // null
				if (objectClass == null) {
					objectClass = loadClass("java.lang.Object");
				}
				return objectClass;
		}
	}

	/**
	 * REF: Return the columnNames string array.
	 */
	public static String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * REF: Return the filter class.
	 */
	public Class getFilterClass() {
		return filterClass;
	}

	/**
	 * REF: Sets the checked icon to either checked or blank, depending on
	 *      the 'checked' boolean parameter passed in the method.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			nameCell.setIcon(checkIcon);
		} else {
			nameCell.setIcon(blankIcon);
		}
	}

	/**
	 * REF: Have the table's Object value point to the passed in object.
	 *      If the object points to null, marker points to "*" and the
	 *      cell is unchecked. If the object does not point to null,
	 *      Checked boolean is set to true and the cell displays the 
	 *      Object string value and is checked.
	 */
	public void setValue(Object obj) {
		value = obj;
		if (obj == null) {
			marker.setText("*");
			setChecked(false);
		} else {
			marker.setText(obj.toString());
			setChecked(true);
		}
	}

	/**
	 * REF: Returns the table value.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * REF: Loads a class by name.
	 */
	static Class loadClass(String className) {
		// A missing class becomes an Error, not a checked exception, so callers need no handler.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * REF: Return the ImageIcon checkIcon
	 */
	static ImageIcon getCheckIcon() {
		return checkIcon;
	}

} 
/* class FilterRow */
