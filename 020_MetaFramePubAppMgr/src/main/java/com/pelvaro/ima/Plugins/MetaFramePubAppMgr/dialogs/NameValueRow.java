/*
 * Two-column table row holding a name and a value; any column past 1 gives an empty string, and
 * getColumnNames supplies the localized Item and Value headers.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

public class NameValueRow extends ReflectiveTableModel{
	
	private String name;
	private String value;
	
	public NameValueRow(String name, String value){
		this.name = name;
		this.value = value;
	}
	
	public Object getValue(int column){
		switch(column){
			case 0: return name;
			case 1: return value;
		}
		return "";
	}
	
	public static String[] getColumnNames() {
		return new String[] {
			ResourceManager.getString("Item"),
			ResourceManager.getString("Value")
		};
	}
	
}
