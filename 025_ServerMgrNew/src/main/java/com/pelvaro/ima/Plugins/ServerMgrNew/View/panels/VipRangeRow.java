package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * Class representing a row in the Table in the list panel for Virtual IP
 */

public class VipRangeRow extends ReflectiveTableModel
{
	/** The column titles for table.  Arranged in an array to retain ordering */
	private static String[] columnTitles = null;

	/** The IP address where this vip range starts */
	private String startIp = null;

	/** The IP address where this vip range ends */
	private String endIp = null;

	/** The subnet mask for this vip range */
	private String subnetMask = null;

	/** 
	 *  Class for the columns, cached so we don't
     *  have to look up the class every time
     */
	static Class  stringClass;  

	/**
	 * Constructor
	 * @param startIp
	 * @param endIp
	 * @param subnetMask
	 */
	public VipRangeRow(String startIp, String endIp, String subnetMask)
	{
		super();
		// Column titles are static and localized once, by the first row built or the first
		// getColumnNames call. Every row then shares them.
		if (columnTitles == null)
		{
			initColumnTitles();
		}
		this.startIp = startIp;
		this.endIp = endIp;
		this.subnetMask = subnetMask;
	}

	/**
	 * Initialize table values
	 */
	private static void initColumnTitles() 
	{
		columnTitles = new String[3];
		columnTitles[0] = ServerMgrPlugin.localize("VIP_StartIP");
		columnTitles[1] = ServerMgrPlugin.localize("VIP_EndIP");
		columnTitles[2] = ServerMgrPlugin.localize("VIP_SubnetMask");
	}

	/**
	 *  Gets the cell value
     * @param  colIndex   column
     * @return value  of row/column 
	 */
    public Object getValue(int colIndex) 
	{
		// Column order matches the titles: start IP, end IP, subnet mask.
		switch(colIndex) {
			case 0 :
				return startIp;
			case 1 :
				return endIp;
			case 2 :
				return subnetMask;
			default :
				// Any column above 2 yields an empty string.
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
		//string for all
		return (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass;
	}

  /**
   * Name of the column to display.
   * @param colIndex
   * @return String of column names.
   */
	public String getColumnName(int colIndex) 
	{
		// Only indexes 0 to 2 are valid, and the titles must already be initialized.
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
		//start IP, end IP, subnet mask
		int[] result = {100, 100, 100};
		// Widths are in column order: start IP, end IP, subnet mask.
		return result;
	}

	/**
	 * Sets the values for this row
	 * @param startIp
	 * @param endIp
	 * @param subnetMask
	 */
	public void setValues(String startIp, String endIp, String subnetMask)
	{
		// All three values are replaced together.
		this.startIp = startIp;
		this.endIp = endIp;
		this.subnetMask = subnetMask;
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
