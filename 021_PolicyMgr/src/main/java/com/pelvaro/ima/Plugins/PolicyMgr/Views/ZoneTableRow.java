/*
 * One row of a two-column zone table, holding a zone name and a level. Column headers are read
 * from the plugin bundle once, when the class initialises, and shared by every row. getValue
 * returns the name for column 0, the level for column 1 and null otherwise. getColumnClass reports
 * String for both columns and Object beyond them.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

public class ZoneTableRow extends ReflectiveTableModel
{
    private static final String[] columnNames;

    private String zoneName;
    private String zoneLevel;
  
    static Class class$java$lang$String;
    static Class class$java$lang$Object;
    
    /**
     * Runs once, on the class's first use, so a bundle change made later does not reach the
     * headers.
     */
    static 
    {
        String tmp[] = new String[2];
	PolicyPlugin plugin = PolicyPlugin.getInstance();
	tmp[0] =  plugin.getBundleString("Zone_Name");
	plugin = PolicyPlugin.getInstance();
	tmp[1] =  plugin.getBundleString("Zone_Level");

	columnNames = tmp;
    }

    public ZoneTableRow(String zone, String level)
    {
	zoneName = zone;
	zoneLevel = level;
    }

    /**
     * Columns other than 0 and 1 yield null.
     */
    public Object getValue(int col)
    {
	Object result = null;
	switch (col) 
	{
	    case 0:
		result = zoneName;
		break;
	    case 1:
		result = zoneLevel;
		break;
	}
	return result;
    }

    public Class getColumnClass(int col)
    {
	Class result = null;
	switch (col) 
	{
	    case 0:
		// The first call resolves the Class through class$ and caches it in the static field;
		// later calls reuse it.
		result = class$java$lang$String == null ?
		    (class$java$lang$String = class$("java.lang.String")):
		    class$java$lang$String;
		break;
	    case 1:
		result = class$java$lang$String == null ?
		    (class$java$lang$String = class$("java.lang.String")):
		    class$java$lang$String;
		break;
	    default:
		result = class$java$lang$Object == null ?
		    (class$java$lang$Object = class$("java.lang.Object")):
		    class$java$lang$Object;
		break;
	}
	return result;
    }

    /**
     * Only the level can change after construction; the zone name is fixed.
     */
    public void setLevel(String level)
    {
	zoneLevel = level;
    }

    public String getLevel()
    {
	return zoneLevel;
    }

    public String getZoneName()
    {
	return zoneName;
    }

    public static String[] getColumnNames()
    {
	// The shared array itself is returned, so writing into it changes the headers for every row.
	return columnNames;
    }

    static Class class$(String className)
    {
        // A lookup failure is rethrown as the unchecked NoClassDefFoundError, so callers need no
        // handler.
        try 
	{
            return Class.forName(className);
        } 
	catch (ClassNotFoundException ex) 
	{
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }	
}
