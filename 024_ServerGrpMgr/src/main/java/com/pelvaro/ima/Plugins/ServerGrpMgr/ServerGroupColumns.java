/*
 * Table model for rows of server data with two columns, the server name and a localized platform
 * label. Headers and widths sit in static fields filled only by the no-argument constructor, so
 * every instance shares them and getColumnCount reports 0 until one such instance exists; the
 * one-argument constructor binds the row's ServerInfo, which getValue reads.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;

/** 
 *  Supplies the column names, widths and cell values for a row of
 *  server data.
 *
 */
public class ServerGroupColumns extends ReflectiveTableModel
{
    // define these as public constants
    public final static int COLUMN_WIDTH_SERVER = 80;
    public final static int COLUMN_WIDTH_PLATFORM = 130;
        
    /**
     * Shared by all instances; each no-argument construction rebuilds the arrays and re-reads the
     * localized captions.
     */
    private static int columnCount;
    private static String[] columnNames;
    private static int[] columnWidths;
    
    private ServerInfo group;

    /** sets up the shared column headers and widths */    
    public ServerGroupColumns()
    {
        /** set up the column headers */
        columnCount = 2;

        columnNames  = new String[columnCount];
        columnNames[0] = ServerGroupPlugin.localize("ServerColumnCaption");
        columnNames[1] = ServerGroupPlugin.localize("PlatformColumnCaption");
                
        columnWidths = new int[columnCount];
        columnWidths[0] = COLUMN_WIDTH_SERVER;
        columnWidths[1] = COLUMN_WIDTH_PLATFORM;
    }

    /**
     * Leaves the shared column data untouched.
     */
    public ServerGroupColumns(final ServerInfo group)
    {
        this.group = group;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public Object getValue(final int column)
    {
        String value = null;
        
        // Without a bound group, and for any column other than 0 or 1, the value is null.
        if (group != null)
        {
            switch (column) 
            {
                case 0 : 
                {
                    value = group.getName();
                }
                break;
                case 1 : 
                {
                    String mode = "";
                    // The mode is compared for equality with each single platform constant, so a
                    // combined value such as 0x03 matches no branch and the label stays empty.
                    final byte pf = group.getMode();
                    
                    if (pf == ServerGroupPlugin.PLATFORM_ALL) 
                    {
                        mode = ServerGroupPlugin.localize("PlatformAllName");
                    } 
                    else if (pf == ServerGroupPlugin.PLATFORM_NT4) 
                    {
                        mode = ServerGroupPlugin.localize("PlatformNT4Name");
                    } 
                    else if (pf == ServerGroupPlugin.PLATFORM_W2K) 
                    {
                        mode = ServerGroupPlugin.localize("PlatformW2KName");
                    }
                    else if(pf == ServerGroupPlugin.PLATFORM_WXP)
                    {
                        mode = ServerGroupPlugin.localize("PlatformWXPName");
                    }
                    else if(pf == ServerGroupPlugin.PLATFORM_64BIT)
                    {
                        mode = ServerGroupPlugin.localize("Platform64BitName");
                    }
                    
                    // The localized label is stripped of its mnemonic marker before use as a cell
                    // value.
                    value = MnemonicUtil.stripMnemonics(mode);
                } 
                break;
            }
        }
        
        return value;
    }
    
    /**
     * Hands out the shared array itself, so changes by a caller show in every instance.
     */
    public static String[] getColumnNames()
    {
        return columnNames;
    }

    public String getColumnName(final int column)
    {
        // Out-of-range columns give null rather than an exception.
        if ((column < 0) || (column >= columnNames.length)) 
        {
            return null ;
        }
        
        return columnNames[column];
    }

    public int[] getColumnWidths()
    {
        return columnWidths;
    }

    public void reset()
    {
    }
}
