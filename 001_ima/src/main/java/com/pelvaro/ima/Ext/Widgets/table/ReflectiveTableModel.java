package com.pelvaro.ima.Ext.Widgets.table;

import java.lang.reflect.Method;

/**
 * Base class for a table row whose values are read by column index.
 * Derived classes need to provide an implementation of the following methods:
 * <pre>
 *    public static String[] getColumnNames ();
 *    Object getValue (int column);
 * </pre>
 * The static <code>getColumnNames</code> method is looked up by reflection.
 */


public abstract class ReflectiveTableModel
{
    
    public abstract Object getValue (int column);

    public Class getColumnClass (int columnIndex)
    {
        try
        {
            // The class is taken from the value itself; a null value gives String.
            return getValue (columnIndex).getClass ();
        } catch (NullPointerException e)
        {
            return String.class;
        }
    }

    private String[] getColumnNames2 ()
    {
        String columnData[] = { "NO COLUMN NAMES" };
        try
        {
            // Looked up as a public method of the runtime class and invoked with no receiver; any
            // failure prints a trace and keeps the one-entry placeholder.
            Method getColumnNames = getClass ().getMethod ("getColumnNames", null);
            Object arg[] = null;
            columnData = (String[]) getColumnNames.invoke (null, arg /* arg list */);
        }
        catch (Exception e)
        {e.printStackTrace ();}
        return columnData;
    }


    
    /** Return an appropriate name for this column.
     * If the column cannot be found, returns "BAD COLUMN NAME".
     *
     * @param   column  the index of the column
     * @return  the column name
     */
    public String getColumnName (int column)
    {
        try
        {
            // The names are fetched again on every call.
            return getColumnNames2 ()[column];
        } catch (ArrayIndexOutOfBoundsException e)
        {
        }
        
        // An index outside the names array yields this text instead of an exception.
        return "BAD COLUMN NAME";
    }

    public int getColumnCount ()
    {
        try
        {
            return getColumnNames2 ().length;
        } catch (NullPointerException e)
        {
            // A null names array means zero columns; a lookup failure yields one column, the
            // placeholder.
            return 0;
        }
    }

}
