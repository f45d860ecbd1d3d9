package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * The FileOrPlatformTableRow type wraps either Package items or SelectedPackageGroup
 * items temporarily while the table is being displayed.  FileOrPlatformTableRow's
 * are never actually part of the application state and will be discarded or updated
 * internally as the list changes.
 */
public class FileOrPlatformTableRow extends PackageTableModelBase
{
    private Package item;           // Wrapped item
    private SelectedPackageGroup altItem;
    /**
     * This is true when the row wraps a Package and false when it wraps a SelectedPackageGroup.
     * Exactly one of item and altItem is set by the constructors.
     */
    private boolean usesItem;
    private com.pelvaro.ima.Ext.Widgets.table.SortableTable view; // Hosting view object
    /**
     * The layout is static, shared by all rows, and shaped like FileTableRow's.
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
        // Only the first call builds the layout.
        if (null != columnCaptions)
        {
            return;
        }

        columnCount = 4;
        columnCaptions = new String[columnCount];
        columnCaptions[0] = ResourceStrings.getString("NameColumnCaption");
        columnCaptions[1] = ResourceStrings.getString("TypeColumnCaption");
        String t = ResourceStrings.getString("FileDateColumnCaption");
        // pad the FileDate caption to widen its column.
        columnCaptions[2] = "           " + t + "           ";
        columnCaptions[3] = ResourceStrings.getString("SupportPlatformColumnCaption");

        columnWidths = new int[columnCount];
        columnWidths[0] = 100;
        columnWidths[1] = 40;
        columnWidths[2] = 130;
        columnWidths[3] = 130;
    }

    /**
     * Forces a redraw of the view associated with this FileOrPlatformTableRow.
     */
    public void updateView()
    {
        // Rows built without a view skip the refresh instead of failing.
        if (null != view)
        {
            view.updateRow(this);
        }
    }

    /**
     * Constructs a FileOrPlatformTableRow.  This wraps the item Package while it
     * is being displayed in the table.
     * @param aView is the associated view object.  (This is so the FileOrPlatformTableRow
     *        has a read call-back mechanism for the display, so the view can be
     *        refreshed if it has changed.)
     * @param aItem is the item to be wrapped by this object.
     */
    public FileOrPlatformTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, Package aItem)
    {
        view = aView;
        item = aItem;
        usesItem = true;
    }

    /**
     * For group rows, getItem returns null, since only altItem is set.
     */
    public FileOrPlatformTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, SelectedPackageGroup aItem)
    {
        view = aView;
        altItem = aItem;
        usesItem = false;
    }

    /** Returns the column count so that a default renderer can display this table. */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Returns the data for the specified column so that a default renderer can display this table.
     * @param column is the column being requested.
     * @see FileOrPlatformTableRow#getColumnNames()
     * @see FileOrPlatformTableRow#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        // When both wrapped objects are null, every cell shows as "".
        if (null == item && null == altItem )
        {
            o = null;
        }
        else
        {
            // Each column reads from whichever object usesItem selects.
            switch (column)
            {
            case 0:
                if( usesItem )
                    o = item.getDisplay();
                else
                    o = altItem.getDisplay();
                break;

            case 1:
                if( usesItem )
                    o = item.getFormatLabel();
                else
                    o = altItem.getFormatString();
                break;

            case 2:
                if( usesItem )
                    o = item.getVersion();
                else
                    o = new TimeStampedName();
                break;

            case 3:
                if( usesItem )
                    o = item.getPlatform();
                else
                    o = "";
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
     * @see FileOrPlatformTableRow#getColumnWidths()
     * @see FileOrPlatformTableRow#getColumnData(int column)
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array itself.
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see FileOrPlatformTableRow#getColumnNames()
     * @see FileOrPlatformTableRow#getColumnData(int column)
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
     * @see FileOrPlatformTableRow#getColumnNames()
     * @see FileOrPlatformTableRow#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        return columnWidths;
    }
}
