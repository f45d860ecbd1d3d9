package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;

/**
 * The ServerStatusTableRow type wraps each JobServerData item temporarily while the
 * table is being displayed.  ServerStatusTableRow's are never actually part of the
 * application state and will be discarded or updated internally as the list changes.
 */
public class ServerStatusTableRow extends PackageTableModelBase
{
    private JobServerData item;                     // Wrapped item
    private ServerEntry server;           // Wrapped server
    private com.pelvaro.ima.Ext.Widgets.table.SortableTable view; // Hosting view object
    /**
     * Layout is static and shared by all ServerStatusTableRows, and it is empty until initColumns
     * runs.
     */
    private static int columnCount;
    private static String[] columnCaptions;
    private static int[] columnWidths;

    /** Retrieves the item wrapped by this object. */
    public JobServerData getItem()
    {
        return item;
    }

    /**
     * Initializes column layout information.
     */
    public static void initColumns()
    {
        // Only the first call fills the layout.
        if (null != columnCaptions)
        {
            return;
        }

        columnCount = 2;
        columnCaptions = new String[columnCount];
        columnCaptions[0] = ResourceStrings.getString("ServerColumnCaption");
        columnCaptions[1] = ResourceStrings.getString("StatusColumnCaption");

        // Index 0 is the server name and 1 is the status icon and text.
        columnWidths = new int[columnCount];
        columnWidths[0] = 80;
        columnWidths[1] = 120;
    }

    /**
     * Forces a redraw of the view associated with this ServerStatusTableRow.
     */
    public void updateView()
    {
        // Requires the non-null view given to the constructor.
        view.updateRow(this);
    }

    /**
     * Constructs a ServerStatusTableRow.  This wraps the item JobServerData while it
     * is being displayed in the table.
     * @param aView is the associated view object.  (This is so the ServerStatusTableRow
     *        has a read call-back mechanism for the display, so the view can be
     *        refreshed if it has changed.)
     * @param aItem is the item to be wrapped by this object.
     */
    public ServerStatusTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, JobServerData aItem)
    {
        view = aView;
        item = aItem;
        // The server is captured once here. A later change to the JobServerData's server does not
        // reach this row.
        if (null != item)
        {
            server = item.getServerInfo();
        }
    }

    /** Returns the column count so that a default renderer can display this table. */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Returns the data for the specified column so that a default renderer can display this table.
     * @param column is the column being requested.
     * @see ServerStatusTableRow#getColumnNames()
     * @see ServerStatusTableRow#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        // With no item or no server captured, every cell is an empty string.
        if (null == item || null == server)
        {
            o = null;
        }
        else
        {
            switch (column)
            {
            case 0:
                o = server.getName();
                break;

            case 1:
            {
                ImageIcon icon;
                // Each status code picks an icon image. Codes outside 0 to 3 get the same gray
                // icon as 2.
                switch (item.getStatus())
                {
                case 0:
                    // The icon is loaded on every call, not cached by this row.
                    icon = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/green.gif", "");
                    break;
                case 1:
                    icon = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/red.gif", "");
                    break;
                case 2:
                    icon = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/gray.gif", "");
                    break;
                case 3:
                    icon = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/yellow.gif", "");
                    break;
                default:
                    icon = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/gray.gif", "");
                    break;
                }
                // The cell shows the icon together with the JobServerData's status text.
                o = new TextCell(icon, item.getStatusText());
                break;
            }

            default:
                o = null;
                break;
            }
        }

        // Columns past 1 return null, and that null is turned into "" here.
        if (null == o)
        {
            o = "";
        }
        return o;
    }

    /**
     * Returns the column names for the table.
     * @see ServerStatusTableRow#getColumnWidths()
     * @see ServerStatusTableRow#getColumnData(int column)
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array itself.
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see ServerStatusTableRow#getColumnNames()
     * @see ServerStatusTableRow#getColumnData(int column)
     */
    public String getColumnName(int column)
    {
        String s;
        // initColumns must have run first. Columns outside the range give "".
        if (column >= 0 && column < columnCaptions.length)
        {
            s = columnCaptions[column];
        }
        else
        {
            s = "";
        }
        return s;
    }

    /**
     * Returns the column widths for the table.
     * @see ServerStatusTableRow#getColumnNames()
     * @see ServerStatusTableRow#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        return columnWidths;
    }
}
