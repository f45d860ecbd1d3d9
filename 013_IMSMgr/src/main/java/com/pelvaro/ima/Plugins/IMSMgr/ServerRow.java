/*
 * Presents one package group server as a read-only two-column row: the name of the server's job
 * and the server's schedule time. The row keeps its owning table view so that refresh can pass
 * this row to that view's refreshRow. Captions and widths are static, shared by all rows, and set
 * only by the first initColumns call.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.TableView;

public class ServerRow extends PackageTableModelBase
{
    private TableView owner;
    private PackageGroupServer server;
    private static int columnCount;
    private static String[] columnNames;
    private static int[] columnWidths;

    public PackageGroupServer getServer()
    {
        return server;
    }

    public static void initColumns()
    {
        if (null == columnNames)
        {
            columnCount = 2;
            columnNames = new String[columnCount];
            columnNames[0] = AppServices.localize("ServerColumnCaption");
            columnNames[1] = AppServices.localize("InstalledColumnCaption");

            columnWidths = new int[columnCount];
            columnWidths[0] = 80;
            columnWidths[1] = 130;
        }
    }

    public void refresh()
    {
        owner.refreshRow(this);
    }

    public ServerRow(TableView owner, PackageGroupServer server)
    {
        super();

        this.owner = owner;
        this.server = server;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    @Override
    public Object getValueAt(int col)
    {
        Object data = null;
        // A null server or a null job makes every column an empty string, as does a null value or
        // any column index other than 0 or 1.
        if ((null != this.server) && (null != this.server.getJob()))
        {
            ServerEntry job = this.server.getJob();
            switch (col)
            {
            case 0:
                data = job.getName();
                break;
            case 1:
                data = this.server.getScheduleTime();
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
        // Out-of-range indexes yield an empty caption; columnNames must already have been set by
        // initColumns.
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
