package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.LicenseItem;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

/**
 * A row of an application's servers table: the server and the evaluator it has.
 */
public class LoadManagerServerRow extends ReflectiveTableModel
{
	private static String[] columnNames = { "SERVERS_COL", "EVALUATORS_COL" };

	final LicenseItem server;
	final Evaluator evaluator;

	LoadManagerServerRow(LicenseItem server, Evaluator evaluator)
	{
		this.server = server;
		this.evaluator = evaluator;
	}

	/** Takes the column names from the plug-in's texts. */
	static void loadResources(LMSAdminPlugin host)
	{
		columnNames = new String[] { host.getText("SERVERS_COL"), host.getText("EVALUATORS_COL") };
	}

	public static String[] getColumnNames()
	{
		return columnNames;
	}

	public Object getValue(int column)
	{
		return column == 0 ? server.toString() : evaluator.getName();
	}
}
