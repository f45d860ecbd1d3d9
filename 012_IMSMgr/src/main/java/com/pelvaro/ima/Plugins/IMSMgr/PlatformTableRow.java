package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * The PlatformTableRow type wraps each ServerEntry temporarily while the table
 * is being displayed.  PlatformTableRow's are never actually part of the application state
 * and will be discarded or updated internally as the list changes.
 */
public class PlatformTableRow extends PackageTableModelBase
{
    private ServerEntry item; // Wrapped item
    private com.pelvaro.ima.Ext.Widgets.table.SortableTable view;  // Hosting view object
    /**
     * Layout is static and shared by all PlatformTableRows. It is empty until initColumns runs.
     */
    private static int columnCount;
    private static String[] columnCaptions;
    private static int[] columnWidths;

    /** Retrieves the item wrapped by this object. */
    public ServerEntry getItem()
    {
        return item;
    }

    /**
     * Initializes column layout information.
     */
    public static void initColumns()
    {
        // The first call wins, and captions are read once.
        if (null != columnCaptions)
        {
            return;
        }

        columnCount = 3;
        columnCaptions = new String[columnCount];
        columnCaptions[0] = ResourceStrings.getString("NameColumnCaption");
        columnCaptions[1] = ResourceStrings.getString("TypeColumnCaption");
        columnCaptions[2] = ResourceStrings.getString("PlatformColumnCaption");

        // Index 0 is the name, 1 the type and 2 the platform name, matching getColumnData.
        columnWidths = new int[columnCount];
        columnWidths[0] = 100;
        columnWidths[1] = 80;
        columnWidths[2] = 160;
    }

    /**
     * Forces a redraw of the view associated with this PlatformTableRow.
     */
    public void updateView()
    {
        // Requires the non-null view passed to the constructor.
        view.updateRow(this);
    }

    /**
     * Constructs a PlatformTableRow.  This wraps the item ServerEntry while it
     * is being displayed in the table.
     * @param aView is the associated view object.  (This is so the PlatformTableRow
     *        has a read call-back mechanism for the display, so the view can be
     *        refreshed if it has changed.)
     * @param aItem is the item to be wrapped by this object.
     */
    public PlatformTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, ServerEntry aItem)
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
     * @see PlatformTableRow#getColumnNames()
     * @see PlatformTableRow#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        // A null item shows as empty cells.
        if (null == item)
        {
            o = null;
        }
        else
        {
            switch (column)
            {
            case 0:
                o = item.getWidget();
                break;

            case 1:
                o = item.getCaption();
                break;

            case 2:
                o = item.getPlatformLabel();
                break;

            default:
                o = null;
                break;
            }
        }

        // Null fields and columns past 2 become "" for the renderer.
        if (null == o)
        {
            o = "";
        }
        return o;
    }

    /**
     * Returns the column names for the table.
     * @see PlatformTableRow#getColumnWidths()
     * @see PlatformTableRow#getColumnData(int column)
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array itself.
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see PlatformTableRow#getColumnNames()
     * @see PlatformTableRow#getColumnData(int column)
     */
    public String getColumnName(int column)
    {
        String s;
        // columnCaptions must be initialized first. Columns outside the range give "".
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
     * @see PlatformTableRow#getColumnNames()
     * @see PlatformTableRow#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        // This is the shared array, and it is null before initColumns.
        return columnWidths;
    }
}
