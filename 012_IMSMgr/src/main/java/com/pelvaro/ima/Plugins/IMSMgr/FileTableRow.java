package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * The FileTableRow type wraps each Package item temporarily while the table
 * is being displayed.  FileTableRow's are never actually part of the application state
 * and will be discarded or updated internally as the list changes.
 */
public class FileTableRow extends PackageTableModelBase
{
    private Package item;           // Wrapped item
    private com.pelvaro.ima.Ext.Widgets.table.SortableTable view; // Hosting view object
    /**
     * When true, column 0 shows the package's alternate name instead of its display name.
     */
    public boolean useAlternateName;
    /**
     * Layout is static and shared by all FileTableRows. It is empty until initColumns runs.
     */
    private static int columnCount;
    private static String[] columnCaptions;
    private static int[] columnWidths;

    /** Retrieves the item wrapped by this object. */
    public Package getItem()
    {
        return item;
    }

    /**
     * Initializes column layout information.
     */
    public static void initColumns()
    {
        // The first call wins, so the padding and captions are fixed for every later row.
        if (null != columnCaptions)
        {
            return;
        }

        columnCount = 4;
        columnCaptions = new String[columnCount];
        columnCaptions[0] = ResourceStrings.getString("NameColumnCaption");
        columnCaptions[1] = ResourceStrings.getString("TypeColumnCaption");
        // Eleven spaces on each side widen the caption, and with it the date column, beyond the
        // resource text.
        String t = ResourceStrings.getString("FileDateColumnCaption");
        // pad the FileDate caption to widen its column.
        columnCaptions[2] = "           " + t + "           ";
        columnCaptions[3] = ResourceStrings.getString("SupportPlatformColumnCaption");

        // Index 0 is the name, 1 the type, 2 the file date and 3 the platforms.
        columnWidths = new int[columnCount];
        columnWidths[0] = 100;
        columnWidths[1] = 40;
        columnWidths[2] = 130;
        columnWidths[3] = 130;
    }

    /**
     * Forces a redraw of the view associated with this FileTableRow.
     */
    public void updateView()
    {
        // The null check lets rows be built without a view, and then refreshing does nothing.
        if (null != view)
        {
            view.updateRow(this);
        }
    }

    /**
     * Constructs a FileTableRow.  This wraps the item Package while it
     * is being displayed in the table.
     * @param aView is the associated view object.  (This is so the FileTableRow
     *        has a read call-back mechanism for the display, so the view can be
     *        refreshed if it has changed.)
     * @param aItem is the item to be wrapped by this object.
     */
    public FileTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, Package aItem)
    {
        // The two-argument form always shows the display name.
        view = aView;
        item = aItem;
        useAlternateName = false;
    }

    public FileTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, Package aItem, boolean alt)
    {
        view = aView;
        item = aItem;
        useAlternateName = alt;
    }

    /** Returns the column count so that a default renderer can display this table. */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Returns the data for the specified column so that a default renderer can display this table.
     * @param column is the column being requested.
     * @see FileTableRow#getColumnNames()
     * @see FileTableRow#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        // A null package shows as empty cells.
        if (null == item)
        {
            o = null;
        }
        else
        {
            switch (column)
            {
            case 0:
                if( useAlternateName )
                    o = item.getComment();
                else
                    o = item.getDisplay();
                break;

            case 1:
                o = item.getFormatLabel();
                break;

            case 2:
                o = item.getVersion();
                break;

            case 3:
                o = item.getPlatform();
                break;

            default:
                o = null;
                break;
            }
        }

        // Null fields and columns past 3 become "".
        if (null == o)
        {
            o = "";
        }
        return o;
    }

    /**
     * Returns the column names for the table.
     * @see FileTableRow#getColumnWidths()
     * @see FileTableRow#getColumnData(int column)
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array itself.
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see FileTableRow#getColumnNames()
     * @see FileTableRow#getColumnData(int column)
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
     * @see FileTableRow#getColumnNames()
     * @see FileTableRow#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        return columnWidths;
    }
}
