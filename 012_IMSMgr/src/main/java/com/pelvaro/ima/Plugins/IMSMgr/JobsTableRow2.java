package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * The JobsTableRow2 type wraps each Job item temporarily while the
 * table is being displayed.  JobsTableRow2's are never actually part of the
 * application state and will be discarded or updated internally as the list changes.
 */
public class JobsTableRow2 extends PackageTableModelBase
{
    private ScheduledJob job;                            // Wrapped job
    /**
     * Layout is static and shared by all JobsTableRow2s, separate from JobsTableRow's, and it is
     * empty until initColumns runs.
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
        // Only the first call builds the layout.
        if (null != columnCaptions)
        {
            return;
        }

        columnCount = 4;
        columnCaptions = new String[columnCount];
        columnCaptions[0] = ResourceStrings.getString("NameColumnCaption");
        columnCaptions[1] = ResourceStrings.getString("PackageColumnCaption");
        columnCaptions[2] = ResourceStrings.getString("StatusColumnCaption");
        columnCaptions[3] = ResourceStrings.getString("ScheduleTimeColumnCaption");

        // This is the JobsTableRow layout with a package column inserted at index 1. Status and
        // schedule time therefore move to 2 and 3.
        columnWidths = new int[columnCount];
        columnWidths[0] = 130;
        columnWidths[1] = 100;
        columnWidths[2] = 80;
        columnWidths[3] = 130;
    }

    /**
     * Constructs a JobsTableRow2.  This wraps the item Job while it
     * is being displayed in the table.
     * @param aJob is the item to be wrapped by this object.
     */
    public JobsTableRow2(ScheduledJob aJob)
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
     * @see JobsTableRow2#getColumnNames()
     * @see JobsTableRow2#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        // Out-of-range columns are logged only when DebugLog is enabled. With columnCount 0 before
        // initColumns, every column counts as out of range.
        if (column < 0 || column >= columnCount)
        {
            if (DebugLog.traceEnabled)
            {
                DebugLog.trace("JobsTableRow2::getColumnData - invalid column = " + column);
            }
        }
        else
        {
            if (null == job)
            {
                o = null;
            }
            else
            {
                // These case indexes must stay in step with the caption order in initColumns.
                switch (column)
                {
                case 0:
                    o = job.getName();
                    break;

                case 1:
                    o = job.getApplicationName();
                    break;

                case 2:
                    o = job.getStatus();
                    break;

                case 3:
                    o = job.getTimestamps();
                    break;

                default:
                    o = null;
                    break;
                }
            }
        }

        // Nulls from bad columns, a null job or empty fields are logged and returned as "".
        if (null == o)
        {
            if (DebugLog.traceEnabled)
            {
                DebugLog.trace("JobsTableRow2::getColumnData - invalid data for column " + column);
            }
            o = "";
        }
        return o;
    }

    /**
     * Returns the column names for the table.
     * @see JobsTableRow2#getColumnWidths()
     * @see JobsTableRow2#getColumnData(int column)
     */
    public static String[] getColumnNames()
    {
        // Returns the shared static array itself.
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see JobsTableRow2#getColumnNames()
     * @see JobsTableRow2#getColumnData(int column)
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
     * @see JobsTableRow2#getColumnNames()
     * @see JobsTableRow2#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        // This is the shared array, and it is null until initColumns.
        return columnWidths;
    }
}
