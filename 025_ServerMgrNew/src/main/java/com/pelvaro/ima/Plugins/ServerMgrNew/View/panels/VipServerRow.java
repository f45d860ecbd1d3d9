package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.MFServerSAL.ListItem;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * Class representing a row in the Servers in the editor of Virtual IP
 */

public class VipServerRow extends ReflectiveTableModel
{
	/** The column titles for table.  Arranged in an array to retain ordering */
	private static String[] columnTitles = null;

	/** The server associated with this row */
	private ListItem server = null;
	
	/** Count of addresses that have been allocated */
	private long count;

	/** 
	 *  Classes for each column, cached so we don't
     *  have to look up the class every time
     */
	static Class  serverClass, countClass, stringClass;  

	/**
	 * Constructor
	 * @param server
	 * @param count
	 */
	public VipServerRow(ListItem server, long count)
	{
		super();
		// Column titles are static and localized once, by the first row built or the first
		// getColumnNames call. Every row then shares them.
		if (columnTitles == null)
		{
			initColumnTitles();
		}
		this.server = server;
		this.count = count;
	}

	/**
	 * Initialize table values
	 */
	private static void initColumnTitles() 
	{
		columnTitles = new String[2];
		columnTitles[0] = ServerMgrPlugin.localize("VIP_Server");
		columnTitles[1] = ServerMgrPlugin.localize("VIP_Count");
	}

	/**
	 *  Gets the cell value
     * @param  colIndex   column
     * @return value  of row/column 
	 */
    public Object getValue(int colIndex) 
	{
		switch(colIndex) {
			case 0 :
				return server;
			case 1 :
				// The count is boxed as a Long to match getColumnClass for column 1.
				return new Long(count);
			default :
				// Any column other than 0 or 1 yields an empty string.
				return "";
		}
	}

    /**
     * Gets number of columns
     * @return number of columns
     */
	public int getColumnCount() 
	{
		return columnTitles.length;
	}

    /**
     * Gets column class for a cell
     * 
     * @param colIndex
     * @return class cell.
     */
	public Class getColumnClass(int colIndex) 
	{
		switch(colIndex) {
			case 0:
				// Each class is looked up once and then cached in a static field.
				return (serverClass == null) ? (serverClass = loadClass("com.pelvaro.ima.Ext.MFServerSAL.ListItem")) : serverClass;
			case 1:
				return (countClass == null) ? (countClass = loadClass("java.lang.Long")) : countClass;
			default:
				return (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass;
		}		
	}

  /**
   * Name of the column to display.
   * @param colIndex
   * @return String of column names.
   */
	public String getColumnName(int colIndex) 
	{
		// Only indexes 0 and 1 are valid, and the titles must already be initialized.
		return columnTitles[colIndex];
	}

	/**
	 * Return names of all columns in this table; in column order.
	 * @return
	 */
	public static String[] getColumnNames() 
	{
		if (columnTitles == null)
			initColumnTitles();
			
		return columnTitles;
	}

	public static int[] getColumnWidths()
	{
		// Widths are in column order: server, then count.
		int[] result = {200, 150};
		return result;
	}

	public void setCount(long count)
	{
		this.count = count;
	}

	public long getCount()
	{
		return count;
	}
	/**
	 * Loads a Class.
	 * @param name 
	 * @return the Class
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an Error, which callers need not declare.
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
}
