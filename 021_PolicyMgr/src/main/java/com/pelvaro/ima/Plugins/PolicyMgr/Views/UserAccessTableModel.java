package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import javax.swing.Icon;

/**
 * This class provides the data needed by the user access table.
 */

public class UserAccessTableModel
  extends ReflectiveTableModel
{
  // presentation data about user
  private String userName;
  private TextCell userCell;

  // strings describing the action
  private static String allowLabel;  
  private static String denyLabel;  

  // whether this user is allowed
  private boolean allowed;

  // classes of data
  static Class cellClass;
  static Class stringClass;

  /**
   * Initialize statics.
   */
  static
  {
    // Labels are read once, when the class loads, so PolicyPlugin must be available by then.
    allowLabel = PolicyPlugin.getInstance().getString("Allow_Label");
    denyLabel = PolicyPlugin.getInstance().getString("Deny_Label");
  }
    
  /**
   * Constructs a UserAccessTableModel object with the given user properties.
   * 
   * @param name the user's name
   * @param userIcon the user's icon
   * @param allow whether the user should be allowed access.
   */
  public UserAccessTableModel(String name, Icon userIcon, boolean allow)
  {
    userName = name;
    allowed = allow;
    userCell = new TextCell(userIcon, name);    
  }

  /**
   * Returns the object contained in the column and row desired
   * @param col the column of the cell
   */
  public Object getValue(int col)
  {
    // Column 0 holds the user cell and column 1 the allow or deny label; any other column gives
    // null.
    switch(col)
    {
      case 0:
        return userCell;
      case 1:
        return allowed ? allowLabel : denyLabel;
      default:
        return null;
    }
  }
    
  /**
   * Returns the class of the column specified.
   * @param col the column to query
   */
  public Class getColumnClass(int col)
  {
    switch(col)
    {
      case 0:
        // Class objects are looked up on first use and cached in static fields.
        return (cellClass == null) 
          ? (cellClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TextCell")) 
          : cellClass;
      // Every column other than 0 reports String.
      default:
        return (stringClass == null) 
          ? (stringClass = loadClass("java.lang.String")) 
          : stringClass;
    }
  }

  /**
   * Returns the column names.
   */
  public static String[] getColumnNames()
  {
    // Builds a new array on each call; the order matches the column indexes in getValueAt.
    String[] colNames = new String[2];
    colNames[0] = PolicyPlugin.getInstance().getString("Column_User");
    colNames[1] = PolicyPlugin.getInstance().getString("Column_State");
    return colNames;
  }

  /**
   * for debugging, we want the model to 
   * display the user's name
   *
   * @return the toString object
   */
  public String toString()
  {
    return userName;
  }
  
  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException e)
    {
      // Turns the checked ClassNotFoundException into an unchecked error, so callers need no
      // catch.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
