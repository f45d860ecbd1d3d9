package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.AdminUser;

/**
 * AdminUserTableModel is the table model showing an administrator and its access type.
 */
public class AdminUserTableModel extends ReflectiveTableModel
{
	/**
	 * Built on first use by getColumnNames.
	 */
	private static String columnNames[] = null;
	private AdminUser adminUser;
    private static String fullAdminLabel = AdminUserMgrPlugin.getString("FullAdmin");
    private static String viewOnlyLabel = AdminUserMgrPlugin.getString("ViewOnly");
    private static String customLabel = AdminUserMgrPlugin.getString("Custom");

    /**
     * Creates a new AdminUserTableModel object.
     *
     * @param adminUser The administrator shown by this model.
     */
    public AdminUserTableModel(AdminUser adminUser)
    {
    	this.adminUser=adminUser;
    }

	/**
	 * Gets a value object from AdminUser <CODE>adminUser</CODE> in column <CODE>column</CODE>.
	 */
	public Object getValue( int column)
	{
		switch( column )
		{
			case 0:	return adminUser;
			// Level 3 shows Full Admin and 1 shows View Only. Every other level shows Custom.
			case 1: if( adminUser.getAccessLevel() == 3 )
	                    return fullAdminLabel;
	                else if( adminUser.getAccessLevel() == 1 )
	                    return viewOnlyLabel;
	                else 
	                    return customLabel;
			// Columns beyond 1 yield null.
			default: return null;
		}
	}

	static Class userClassCache ;

	// Utility hook used to load classes
	static Class loadClass(String className)
	{
	   Class theClass = null;
	   try {
	      theClass = Class.forName(className);
	   }
	   catch (ClassNotFoundException e) {
	      // Rethrown as an unchecked error, so callers need not catch ClassNotFoundException.
	      throw new NoClassDefFoundError(e.getMessage());
	   }
	   return theClass;
	}

	/**
	Returns the java.lang.Class of the column
	@param column Zero-based column number.
	@return Class
	*/
	public Class getColumnClass( int column)
	{
		switch( column )
		{
			// The class is loaded on the first request and cached in a static field, shared by all
			// instances.
			case 0: return userClassCache==null? (userClassCache=loadClass("com.pelvaro.ima.Plugins.AdminUserMgr.document.AdminUser")):userClassCache;
			case 1: return stringClassCache==null? (stringClassCache=loadClass("java.lang.String")):stringClassCache;
			default: return stringClassCache==null? (stringClassCache=loadClass("java.lang.String")):stringClassCache;
		}
	}

    /**
     * An index past the last name gives an empty string. A negative index still throws.
     */
    public String getColumnName(int column)
    {
        // Retrieve the column names from the class
        String[] columnNames = getColumnNames();

        // Return the name of the column if it is still part of the table
        if (column < columnNames.length)
            return columnNames[column];
        else 
            return ""; 
    }

    static public String[] getColumnNames()
    {
        if( columnNames == null )
        {
                columnNames = new String[] { 
                AdminUserMgrPlugin.getString("UsersFolderTitle"),
                AdminUserMgrPlugin.getString("UsersType") };        
        }

        // Retrieve the column names
        return columnNames;
    }
    
    static public int[] getColumnWidths()
    {
        // Widths in column order: 265 for the name column, 100 for the type column.
        return new int[] { 265, 100 } ;
    }
    
	static Class stringClassCache;
}
