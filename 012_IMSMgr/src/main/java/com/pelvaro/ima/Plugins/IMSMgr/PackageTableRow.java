package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * The PackageTableRow type wraps each PackageSchedule item temporarily while the table
 * is being displayed.  PackageTableRow's are never actually part of the application state
 * and will be discarded or updated internally as the list changes.
 */
public class PackageTableRow extends PackageTableModelBase
{
    private PackageSchedule item;                  // Wrapped item
    private com.pelvaro.ima.Ext.Widgets.table.SortableTable view; // Hosting view object
    /**
     * Column layout is static and shared by every PackageTableRow. Until initColumns has run, the
     * count is 0 and the captions and widths are null.
     */
    private static int columnCount;
    private static String[] columnCaptions;
    private static int[] columnWidths;

    /** Retrieves the item wrapped by this object. */
    public PackageSchedule getItem()
    {
        return item;
    }

    /**
     * Initializes column layout information.
     */
    public static void initColumns()
    {
        // Only the first call builds the layout. Captions are read from ResourceStrings once, and
        // later calls change nothing.
        if (null != columnCaptions)
        {
            return;
        }

        columnCount = 3;
        columnCaptions = new String[columnCount];
        columnCaptions[0] = ResourceStrings.getString("PackageColumnCaption");
        columnCaptions[1] = ResourceStrings.getString("TypeColumnCaption");
        columnCaptions[2] = ResourceStrings.getString("InstalledColumnCaption");

        // Widths use the same indexes as the captions and the switch in getColumnData: 0 package,
        // 1 type, 2 installed.
        columnWidths = new int[columnCount];
        columnWidths[0] = 100;
        columnWidths[1] = 40;
        columnWidths[2] = 130;
    }

    /**
     * Forces a redraw of the view associated with this PackageTableRow.
     */
    public void updateView()
    {
        // Requires the non-null view given to the constructor.
        view.updateRow(this);
    }

    /**
     * Constructs a PackageTableRow.  This wraps the item PackageSchedule
     * while it is being displayed in the table.
     * @param aView is the associated view object.  (This is so the PackageTableRow has
     *        a read call-back mechanism for the display, so the view can be refreshed
     *        if it has changed.)
     * @param aItem is the item to be wrapped by this object.
     */
    public PackageTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, PackageSchedule aItem)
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
     * @see PackageTableRow#getColumnNames()
     * @see PackageTableRow#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        // A missing entry, or an entry without a package, shows as an empty cell rather than
        // failing.
        if (null == item || null == item.getSoftwarePackage())
        {
            o = null;
        }
        else
        {
            Package pkg = item.getSoftwarePackage();
            switch (column)
            {
            case 0:
                o = pkg.getDisplay();
                break;

            case 1:
                o = pkg.getFormatLabel();
                break;

            case 2:
                o = item.getScheduleTime();
                break;

            default:
                o = null;
                break;
            }
        }

        // Nulls from out-of-range columns or empty fields become an empty string, so the renderer
        // never receives null.
        if (null == o)
        {
            o = "";
        }
        return o;
    }

    /**
     * Returns the column names for the table.
     * @see PackageTableRow#getColumnWidths()
     * @see PackageTableRow#getColumnData(int column)
     */
    public static String[] getColumnNames()
    {
        // Returns the shared array itself, so changing it changes the captions of every row.
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see PackageTableRow#getColumnNames()
     * @see PackageTableRow#getColumnData(int column)
     */
    public String getColumnName(int column)
    {
        String s;
        // initColumns must have run first. Out-of-range columns get an empty caption.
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
     * @see PackageTableRow#getColumnNames()
     * @see PackageTableRow#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        // This is the shared array, and it is null before initColumns.
        return columnWidths;
    }
}
