package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

/**
 * This class provides the data needed by add printers dialog.
 */

public class RoamingPrinterTableModel
  extends ReflectiveTableModel
{
    // the underlying object
    private PrinterConnection roamingPrinter;
    
    // column names are hardcoded
    private final static String[] columnNames = 
      {
        PolicyPlugin.getBundleString("Roaming_Printers_Edited"),
        PolicyPlugin.getBundleString("Roaming_Printers_SharedName"),
        PolicyPlugin.getBundleString("Roaming_Printers_Server"),
        PolicyPlugin.getBundleString("Roaming_Printers_PrinterModel"),
        PolicyPlugin.getBundleString("Roaming_Printers_Location")
      };
   
    // classes of data
    static Class stringClass;
    
    // Labels for edit status
    private final static String editedYesText =
      PolicyPlugin.getInstance().getBundleString("Roaming_Printers_Edited_Yes");
    /**
     * Column names and edit labels are read once, when the class loads, so PolicyPlugin must be
     * available by then.
     */
    private final static String editedNoText =
      PolicyPlugin.getInstance().getBundleString("Roaming_Printers_Edited_No");
    
    /**
     * Constructs a RoamingPrinterTableModel object with the given user properties.
     * 
     * @param roamingPrinter the roaming printer the model is based upon
     */
    public RoamingPrinterTableModel(PrinterConnection roamingPrinter)
    {
        // getValueAt and toString use roamingPrinter directly, so it must not be null.
        this.roamingPrinter = roamingPrinter;
    }

    /**
     * Returns the object contained in the column and row desired
     * @param col the column of the cell
     */
    public Object getValue(int col)
    {
        // Column 0 shows the edited flag as yes or no text. Columns 1 to 4 match
        // PrinterTableModel's 0 to 3, shifted by one, and other columns give null.
        switch (col)
        {
            case 0:
              return roamingPrinter.isModified() ? editedYesText : editedNoText;
            case 1:
              return roamingPrinter.getPrinterName();
            case 2:
              return roamingPrinter.getServerName();
            case 3:
              return roamingPrinter.getDriverName();
            case 4:
              return roamingPrinter.getPortName();
        }

        return null;
    }
  
    /**
     * Returns the class of the column specified.
     * @param col the column to query
     */
    public Class getColumnClass(int col)
    {
        // Every column, including the edited flag, is a String.
        return (stringClass == null) 
            ? (stringClass = loadClass("java.lang.String")) 
            : stringClass;
    }

    /**
     * Returns the column names.
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array; changes by a caller affect every table.
        return columnNames;
    }
    
    /**
     * @return the toString object
     */
    public String toString()
    {
      return roamingPrinter.toString();
    }

    public PrinterConnection getRoamingPrinter()
    {
      return roamingPrinter;
    }

    public void setRoamingPrinter(PrinterConnection printer)
    {
      // Replaces the row's printer in place, so later getValueAt calls show the new one.
      roamingPrinter = printer;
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
