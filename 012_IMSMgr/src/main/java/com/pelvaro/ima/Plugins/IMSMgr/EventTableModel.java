/*
 * Table row model for one event record, showing its timestamp and status text in two columns.
 * Column names, widths and count are static and shared by every instance. initColumns fills them
 * on its first call and must run before the column-name methods are used.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class EventTableModel extends PackageTableModelBase
{
    private EventRecord eventRecord;

    public EventRecord getEvent()
    {
        return this.eventRecord;
    }

    private static int columnCount;

    private static String[] columnNames;

    private static int[] columnWidths;

    public static void initColumns()
    {
        // The null check turns later calls into no-ops, so captions are read from ResourceStrings
        // only once.
        if (null == columnNames)
        {
            columnCount = 2;
            columnNames = new String[columnCount];
            columnNames[0] = ResourceStrings.getString( "EventDateTime" );
            columnNames[1] = ResourceStrings.getString( "EventColumnCaption" );

            columnWidths = new int[columnCount];
            columnWidths[0] = 120;
            columnWidths[1] = 200;
        }
    }

    public EventTableModel(EventRecord eventRec)
    {
        this.eventRecord = eventRec;
    }

    /**
     * Returns the number of displayed columns.
     */
    public int getColumnCount()
    {
        // Returns 0 until initColumns has run.
        return this.columnCount;
    }

    public Object getValue(int idx)
    {
        // A null record, a null field or an index other than 0 or 1 all yield an empty string
        // rather than null.
        Object ret = null;
        if (null != this.eventRecord)
        {
            switch (idx)
            {
                case 0 :
                    ret = this.eventRecord.getTimestamp();
                    break;

                case 1 :
                    ret = this.eventRecord.getStatusText();
                    break;
            }
        }
        if ( ret == null )
        {
            ret = new String( "" );
        }
        return ret;
    }

    public static String[] getColumnNames()
    {
        return columnNames;
    }

    public String getColumnName(int column)
    {
        // Out-of-range columns give an empty name; the bounds check needs columnNames, so
        // initColumns must have run.
        if (column < 0 || column >= columnNames.length)
            return "";
        return columnNames[column];
    }

    public int[] getColumnWidths()
    {
        return this.columnWidths;
    }
}
