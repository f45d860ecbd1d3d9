/*
 * Shows one server as a table row: the server name followed by one status cell per application,
 * each pairing an icon with text. Unlike the static-column rows, captions and widths belong to
 * each instance. The (table, row) constructor builds them from the row's application statuses,
 * while the ScheduledJob constructor builds them from the job's application list and attaches no
 * row. Column 0 is 80 wide and every later column is 120.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.util.ImageLoader;
import com.pelvaro.ima.Ext.Widgets.table.IconCell;
import com.pelvaro.ima.Ext.Widgets.table.RowTable;

public class ServerListRow extends PackageTableModelBase
{
	private int					  columnCount   = 0;
	private String[]	      columnNames   = null;
	private int[]				  columnWidths  = null;
	private ServerEntry server;
	private ExtendedJobServerData		row;
	private RowTable table;

	public ExtendedJobServerData getRow()
	{
		return row;
	}

	public void initColumns()
	{
		if (null == columnNames)
		{
			// Gives one column per status plus the server column, so three statuses give four
			// columns, each named after its status's application.
			columnCount = row.getStatusCount() + 1;

			columnNames = new String[columnCount];
			columnNames[0] = AppServices.localize("ServerColumnCaption");

            for ( int i = 1 ; i < columnCount; i++)
            {
				columnNames[i] = row.getStatusAt(i - 1).application.getName() ;
            }
			
			columnWidths  = new int[columnCount];

			columnWidths[0] = 80;

			for ( int i = 1 ; i < columnCount; i++)
				columnWidths[i] = 120;
		}
	}

	public void notifyChanged()
	{
		table.updateRow(this);
	}

	public ServerListRow(ScheduledJob job)
	{
		// columnNames is always null at this point because the field starts null; a null job
		// leaves the row with zero columns.
		if (null == columnNames && null != job)
		{
			Enumeration e;

			columnCount = job.getApplications ().size () + 1;

			columnNames = new String[columnCount];
			columnNames[0] = AppServices.localize("ServerColumnCaption");

			e = job.getApplications ().elements ();
			int i = 1;
			while (e.hasMoreElements())
			{
				Package pkg = (Package) e.nextElement ();
				if (null != pkg)
				{
					// Null packages are skipped, so their trailing slots stay null and
					// getColumnName returns null for them.
					columnNames[i++] = new String (pkg.getName ());
				}
			}

			columnWidths  = new int[columnCount];

			columnWidths[0] = 80;

			for ( int k = 1 ; k < columnCount; k++)
				columnWidths[k] = 120;
		}
	}

	public ServerListRow(RowTable table,
						  ExtendedJobServerData row)
	{
		this.table	= table;
		this.row = row;
		// A null row leaves the server and columns unset, so getColumnCount returns 0 and
		// getValueAt returns empty strings.
		if (this.row != null)
		{
			this.server =this.row.getServerInfo ();
			this.initColumns ();
		}
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public Object getValueAt(int columnIndex)
	{
		Object result = null;

		if (null != row && null != server)
		{
			if (columnIndex == 0)
				result = server.getName ();
			else
			{
				// Status cells are offset by one, so column 3 shows the status at index 2.
				ApplicationStatus st = row.getStatusAt(columnIndex - 1);
				
				if (null != st)
				{
					ImageIcon icon;

					// States 0, 8 and 9 show green, state 1 shows red, state 3 shows yellow, and
					// state 2 or any other state shows gray; every call asks ImageLoader for the
					// icon.
					switch (st.getState ())
					{
						case 0:  icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/green.gif", "");  break;
						case 1:  icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/red.gif", "");  break;
						case 2: icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/gray.gif", "");   break;
						case 3:    icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/yellow.gif", "");   break;
                        case 8:
                        case 9:
                            icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/green.gif", "");   break;
						default : icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/gray.gif", "");   break;
					}
					
					result = new IconCell (icon, st.getStatusText());
				}	
			}
		}

		if (result == null)
		{
			result = "";
		}

		return result;
	}

	public String[] getColumnNames()
	{
		return columnNames;
	}


	public String getColumnName(int columnIndex)
	{
		return (null != columnNames && columnIndex >= 0 && columnIndex < columnNames.length) ? columnNames[columnIndex] : "";
	}

	public int[] getColumnWidths()
	{
		return columnWidths;
	}
}
