package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

/**
 * This class provides the data needed by add printers dialog.
 */

public class PrinterTableModel
  extends ReflectiveTableModel
{
    // the underlying object
    private PrinterConnection printer;
    
    // column names are hardcoded
    private final static String[] columnNames = 
      {
        PolicyPlugin.getBundleString("Roaming_Printers_SharedName"),
        PolicyPlugin.getBundleString("Roaming_Printers_Server"),
        PolicyPlugin.getBundleString("Roaming_Printers_PrinterModel"),
        PolicyPlugin.getBundleString("Roaming_Printers_Location")
      };
   
    // classes of data
    static Class stringClass;
    
    /**
     * Constructs a PrinterTableModel object with the given user properties.
     * 
     * @param printer the printer the model is based upon
     */
    public PrinterTableModel(PrinterConnection printer)
    {
        // getValueAt and toString use printer directly, so it must not be null.
        this.printer = printer;
    }

    /**
     * Returns the object contained in the column and row desired
     * @param col the column of the cell
     */
    public Object getValue(int col)
    {
        // Cases 0 to 3 follow the order of columnNames; any other column gives null.
        switch (col)
        {
            case 0:
              return printer.getPrinterName();
            case 1:
              return printer.getServerName();
            case 2:
              return printer.getDriverName();
            case 3:
              return printer.getPortName();
        }

        return null;
    }
  
    /**
     * Returns the class of the column specified.
     * @param col the column to query
     */
    public Class getColumnClass(int col)
    {
        // All four columns are strings; the class object is looked up once and cached.
        return (stringClass == null) 
            ? (stringClass = loadClass("java.lang.String")) 
            : stringClass;
    }

    /**
     * Returns the column names.
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array, so a caller that changes it affects every table using
        // it.
        return columnNames;
    }
    
    /**
     * @return the toString object
     */
    public String toString()
    {
      return printer.toString();
    }

    public PrinterConnection getPrinter()
    {
      return printer;
    }

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cle)
        {
            // Turns the checked ClassNotFoundException into an unchecked error.
            throw new NoClassDefFoundError(cle.getMessage());
        }
    }
}
