package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

public class RulesTableModel extends ReflectiveTableModel
{
	protected Setting rule;

	public static String[] getColumnNames()
	{
	      return new String[] {
			IsolationMgrPlugin.getResourceString ("RULES_COLUMN_NAME"),
			IsolationMgrPlugin.getResourceString ("RULES_COLUMN_TYPE")
		};
	}


	public RulesTableModel (Setting aRule)
	{

		rule = aRule;

	}

	/**
	 *Recover the underlying Item
	 **/
	public Setting getRule()
	{
	  return rule;
	}

	/**
	 * Method to provide the class of the values of a column
	 */

	public Class getColumnClass (int column)
	{
		return String.class;
	}

	/**
	 * Method called to retrieve the value of a particular cell
	 * for a particular row
	 * Row is implied in this case
	 */
	public Object getValue (int column)
	{
		switch (column)
		{
			case 0 : return rule.getComment();
			// The key is built from both types; object type 2 and rule type 1 give
			// "RULES_TYPE_2_1".
			case 1 : return IsolationMgrPlugin.getResourceString ("RULES_TYPE_" + rule.getIndex() + "_" + rule.getCode());

			// Any other column shows an empty string.
			default : return "";
		}
	}


	/**
	 * Method called to retrieve the number of columns displayed
	 * for this model
	 */
	public int getColumnCount()
	{
		return 2;
	}
}
