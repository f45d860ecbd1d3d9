/*
 * Presents one package installation as a read-only three-column row: the package display, its
 * format label and the installation's schedule time. The row keeps the table view it belongs to so
 * that refresh can pass this row to that view's refreshRow. Captions and widths are static, shared
 * by all rows and set only by the first initColumns call.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.TableView;

public class PackageInstallTableModel extends PackageTableModelBase
{
    private TableView owner;
    private PackageInstallation installation;
    private static int columnCount;
    private static String[] columnNames;
    private static int[] columnWidths;

    public PackageInstallation getInstallation()
    {
        return installation;
    }

    public static void initColumns()
    {
        if (null == columnNames)
        {
            columnCount = 3;
            columnNames = new String[columnCount];
            columnNames[0] = AppServices.localize("PackageColumnCaption");
            columnNames[1] = AppServices.localize("TypeColumnCaption");
            columnNames[2] = AppServices.localize("InstalledColumnCaption");

            columnWidths = new int[columnCount];
            columnWidths[0] = 100;
            columnWidths[1] = 40;
            columnWidths[2] = 130;
        }
    }

    public void refresh()
    {
        // Passes this row to the owner's refreshRow; a null owner from the constructor makes this
        // throw.
        owner.refreshRow(this);
    }

    public PackageInstallTableModel(TableView owner, PackageInstallation installation)
    {
        super();

        this.owner = owner;
        this.installation = installation;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    @Override
    public Object getValueAt(int col)
    {
        Object data = null;
        // Every cell is an empty string when the installation or its software package is null, or
        // when the chosen value is null; column indexes above 2 also give an empty string.
        if ((null != this.installation) && (null != this.installation.getSoftwarePackage()))
        {
            Package pkg = this.installation.getSoftwarePackage();
            switch (col)
            {
            case 0:
                data = pkg.getDisplay();
                break;
            case 1:
                data = pkg.getFormatLabel();
                break;
            case 2:
                data = this.installation.getScheduleTime();
                break;
            default:
                break;
            }
        }
        if (data == null)
        {
            data = "";
        }
        return data;
    }

    public static String[] getColumnNames()
    {
        return columnNames;
    }

    @Override
    public String getColumnName(int ncol)
    {
        if ((ncol >= 0) && (ncol < columnNames.length))
        {
            return columnNames[ncol];
        }
        else
        {
            return "";
        }
    }

    @Override
    public int[] getColumnWidths()
    {
        return columnWidths;
    }
}
