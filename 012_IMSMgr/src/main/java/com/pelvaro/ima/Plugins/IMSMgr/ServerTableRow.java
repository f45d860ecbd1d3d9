package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * The ServerTableRow type wraps each JobSchedule item temporarily while the table
 * is being displayed.  ServerTableRow's are never actually part of the application state
 * and will be discarded or updated internally as the list changes.
 */
public class ServerTableRow extends PackageTableModelBase
{
    private JobSchedule item;             // Wrapped item
    private com.pelvaro.ima.Ext.Widgets.table.SortableTable view; // Hosting view object
    /**
     * Layout is static and shared by all ServerTableRows. It is empty until initColumns runs.
     */
    private static int columnCount;
    private static String[] columnCaptions;
    private static int[] columnWidths;

    /** Retrieves the item wrapped by this object. */
    public JobSchedule getItem()
    {
        return item;
    }

    /**
     * Initializes column layout information.
     */
    public static void initColumns()
    {
        // The first call wins. Captions are fetched once and kept for every later row.
        if (null != columnCaptions)
        {
            return;
        }

        columnCount = 2;
        columnCaptions = new String[columnCount];
        columnCaptions[0] = ResourceStrings.getString("ServerColumnCaption");
        columnCaptions[1] = ResourceStrings.getString("InstalledColumnCaption");

        // Index 0 is the server name and 1 is the installed value, matching getColumnData.
        columnWidths = new int[columnCount];
        columnWidths[0] = 80;
        columnWidths[1] = 130;
    }

    /**
     * Forces a redraw of the view associated with this ServerTableRow.
     */
    public void updateView()
    {
        // Requires the non-null view passed to the constructor.
        view.updateRow(this);
    }

    /**
     * Constructs a ServerTableRow.  This wraps the item JobSchedule while it
     * is being displayed in the table.
     * @param aView is the associated view object.  (This is so the ServerTableRow has
     *        a read call-back mechanism for the display, so the view can be refreshed
     *        if it has changed.)
     * @param aItem is the item to be wrapped by this object.
     */
    public ServerTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, JobSchedule aItem)
    {
        view = aView;
        item = aItem;
    }

    /** Returns the column count so that a default renderer can display this table. */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Returns the data for the specified column so that a default renderer can display this table.
     * @param column is the column being requested.
     * @see ServerTableRow#getColumnNames()
     * @see ServerTableRow#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        // With no entry or no server, every column shows as an empty string.
        if (null == item || null == item.getJob() )
        {
            o = null;
        }
        else
        {
            ServerEntry server = item.getJob();
            switch (column)
            {
            case 0:
                o = server.getName();
                break;

            case 1:
                o = item.getScheduleTime();
                break;

            default:
                o = null;
                break;
            }
        }

        // Any null, including columns other than 0 and 1, becomes "" for the renderer.
        if (null == o)
        {
            o = "";
        }
        return o;
    }

    /**
     * Returns the column names for the table.
     * @see ServerTableRow#getColumnWidths()
     * @see ServerTableRow#getColumnData(int column)
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array rather than a copy.
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see ServerTableRow#getColumnNames()
     * @see ServerTableRow#getColumnData(int column)
     */
    public String getColumnName(int column)
    {
        String s;
        // columnCaptions must be initialized before this is called. Columns outside the range give
        // "".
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
     * @see ServerTableRow#getColumnNames()
     * @see ServerTableRow#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        // This is the shared array, and it is null until initColumns has run.
        return columnWidths;
    }
}
