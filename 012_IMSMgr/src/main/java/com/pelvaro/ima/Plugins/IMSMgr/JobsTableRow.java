package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * The JobsTableRow type wraps each Job item temporarily while the
 * table is being displayed.  JobsTableRow's are never actually part of the
 * application state and will be discarded or updated internally as the list changes.
 */
public class JobsTableRow extends PackageTableModelBase
{
    private ScheduledJob job;                            // Wrapped job
    /**
     * Layout is static and shared by all JobsTableRows. It is empty until initColumns runs.
     */
    private static int columnCount;
    private static String[] columnCaptions;
    private static int[] columnWidths;

    /** Retrieves the job wrapped by this object. */
    public ScheduledJob getJob()
    {
        return job;
    }

    /**
     * Initializes column layout information.
     */
    public static void initColumns()
    {
        // The first call wins, and captions are fetched once.
        if (null != columnCaptions)
        {
            return;
        }

        columnCount = 3;
        columnCaptions = new String[columnCount];
        columnCaptions[0] = ResourceStrings.getString("NameColumnCaption");
        columnCaptions[1] = ResourceStrings.getString("StatusColumnCaption");
        columnCaptions[2] = ResourceStrings.getString("ScheduleTimeColumnCaption");

        // Index 0 is the name, 1 the status and 2 the schedule time, matching getColumnData.
        columnWidths = new int[columnCount];
        columnWidths[0] = 130;
        columnWidths[1] = 80;
        columnWidths[2] = 130;
    }

    /**
     * Constructs a JobsTableRow.  This wraps the item Job while it
     * is being displayed in the table.
     * @param aJob is the item to be wrapped by this object.
     */
    public JobsTableRow(ScheduledJob aJob)
    {
        job = aJob;
    }

    /** Returns the column count so that a default renderer can display this table. */
    public int getColumnCount()
    {
        return columnCount;
    }

    /**
     * Returns the data for the specified column so that a default renderer can display this table.
     * @param column is the column being requested.
     * @see JobsTableRow#getColumnNames()
     * @see JobsTableRow#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        // A column outside 0 to columnCount-1 is only logged when DebugLog is enabled. Before
        // initColumns, the count is 0, so every column counts as out of range.
        if (column < 0 || column >= columnCount)
        {
            if (DebugLog.traceEnabled)
            {
                DebugLog.trace("JobsTableRow::getColumnData - invalid column = " + column);
            }
        }
        else
        {
            // A null job gives empty cells for valid columns.
            if (null == job)
            {
                o = null;
            }
            else
            {
                switch (column)
                {
                case 0:
                    o = job.getName();
                    break;

                case 1:
                    o = job.getStatus();
                    break;

                case 2:
                    o = job.getTimestamps();
                    break;

                default:
                    o = null;
                    break;
                }
            }
        }

        // Both invalid columns and null values reach this point. They are logged and shown as "".
        if (null == o)
        {
            if (DebugLog.traceEnabled)
            {
                DebugLog.trace("JobsTableRow::getColumnData - invalid data for column " + column);
            }
            o = "";
        }
        return o;
    }

    /**
     * Returns the column names for the table.
     * @see JobsTableRow#getColumnWidths()
     * @see JobsTableRow#getColumnData(int column)
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array itself.
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see JobsTableRow#getColumnNames()
     * @see JobsTableRow#getColumnData(int column)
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
     * @see JobsTableRow#getColumnNames()
     * @see JobsTableRow#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        // This is the shared array, and it is null before initColumns.
        return columnWidths;
    }
}
