/*
 * Presents one Event as a read-only table row with a timestamp column and a status text column.
 * Captions and widths are static and shared by every instance. They are filled only by the first
 * initColumns call, which must come before getColumnCount or getColumnName are used.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class EventTableModel extends PackageTableModelBase
{
    private Event event;
    private static int columnCount;
    private static String[] columnNames;
    private static int[] columnWidths;

    public Event getEvent()
    {
        return this.event;
    }

    public static void initColumns()
    {
        if (null == columnNames)
        {
            columnCount = 2;
            columnNames = new String[columnCount];
            columnNames[0] = AppServices.localize("EventDateTime");
            columnNames[1] = AppServices.localize("EventColumnCaption");

            columnWidths = new int[columnCount];
            columnWidths[0] = 120;
            columnWidths[1] = 200;
        }
    }

    public EventTableModel(Event event)
    {
        super();

        this.event = event;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    @Override
    public Object getValueAt(int col)
    {
        Object data = null;
        // A null event, a null value from it or an unknown column all yield an empty string, so a
        // cell is never null.
        if (null != this.event)
        {
            switch (col)
            {
            case 0:
                data = this.event.getTimestamp();
                break;
            case 1:
                data = this.event.getStatusText();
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

    static public String[] getColumnNames()
    {
        return columnNames;
    }

    @Override
    public String getColumnName(int ncol)
    {
        // Out-of-range column indexes return an empty caption instead of throwing.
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
