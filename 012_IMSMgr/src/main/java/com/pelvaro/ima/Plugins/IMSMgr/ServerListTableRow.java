package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;

/**
 * The ServerListTableRow type wraps each ExtendedJobServerData item temporarily while the
 * table is being displayed.  ServerListTableRow's are never actually part of the
 * application state and will be discarded or updated internally as the list changes.
 */
public class ServerListTableRow extends PackageTableModelBase
{
    private ExtendedJobServerData item;                      // Wrapped item
    private ServerEntry server;           // Wrapped server
    private com.pelvaro.ima.Ext.Widgets.table.SortableTable view; // Hosting view object
    /**
     * Unlike the other rows, this layout belongs to each instance, because the number of columns
     * depends on the wrapped event.
     */
    private int columnCount     = 0;
    private String[] columnCaptions  = null;
    private int[] columnWidths  = null;

    /** Retrieves the item wrapped by this object. */
    public ExtendedJobServerData getItem()
    {
        return item;
    }

    /**
     * Initializes column layout information.
     */
    public void initColumns()
    {
        if (null != columnCaptions)
        {
            return;
        }

        // There is one column for the server plus one per status entry. Example: 3 entries give 4
        // columns.
        columnCount = item.getStatusCount() + 1;
        columnCaptions = new String[columnCount];

        columnCaptions[0] = ResourceStrings.getString("ServerColumnCaption");

        // Caption k is the package name of status entry k-1, which matches the indexing in
        // getColumnData.
        for( int i = 1; i < columnCount; i++)
            columnCaptions[i] = item.getStatusAt(i-1).pkg.getName();

        columnWidths = new int[columnCount];
        columnWidths[0] = 80;
        // Every status column gets width 120, whatever the entry count.
        for( int i = 1; i < columnCount; i++)
            columnWidths[i] = 120;
    }

    /**
     * Forces a redraw of the view associated with this ServerListTableRow.
     */
    public void updateView()
    {
        view.updateRow(this);
    }

    // used to generate header only TableRow
    public ServerListTableRow( ScheduledJob job )
    {
        if (null != columnCaptions)
        {
            return;
        }

        if (null != job)
        {
            // The header-only row has one column for the server and one per package of the job. A
            // null job leaves the count at 0 and the captions null.
            columnCount = job.getApplications().size() + 1;
            columnCaptions = new String[columnCount];

            columnCaptions[0] = ResourceStrings.getString("ServerColumnCaption");
            Enumeration e = job.getApplications().elements();
            int i = 1;
            // Null packages are skipped without advancing i, so later names shift left and the
            // trailing captions stay null.
            while( e.hasMoreElements() )
            {
                Package p = (Package)e.nextElement();
                if( null != p )
                    columnCaptions[i++] = new String( p.getName() );
            }
             
            // This row wraps no event, so getColumnData returns "" for every column.
            columnWidths = new int[columnCount];
            columnWidths[0] = 80;
            for( i = 1; i < columnCount; i++)
                columnWidths[i] = 120;
        }
    }        

    /**
     * Constructs a ServerListTableRow.  This wraps the item ExtendedJobServerData while it
     * is being displayed in the table.
     * @param aView is the associated view object.  (This is so the ServerListTableRow
     *        has a read call-back mechanism for the display, so the view can be
     *        refreshed if it has changed.)
     * @param aItem is the item to be wrapped by this object.
     */
    public ServerListTableRow(com.pelvaro.ima.Ext.Widgets.table.SortableTable aView, ExtendedJobServerData aItem)
    {
        view = aView;
        item = aItem;
        // With a null event, no layout is built, and the count stays 0.
        if (null != item)
        {
            server = item.getServerInfo();
            initColumns();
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
     * @see ServerListTableRow#getColumnNames()
     * @see ServerListTableRow#getColumnWidths()
     */
    public Object getValue(int column)
    {
        Object o = null;
        if (null == item || null == server)
        {
            o = null;
        }
        else if (0 == column)
        {
            o = server.getName();
        }
        else
        {
            // Column k > 0 shows status entry k-1.
            PackageStatus status = item.getStatusAt(column-1);
            if( null == status )
            {
                o = null;
            }
            else
            {
                ImageIcon icon = null;
                // Codes 0, 8 and 9 share the green icon. Any code not listed gets gray, like 2.
                switch( status.getStatus() )
                {
                    case 0:
                    case 8:
                    case 9:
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
                o = new TextCell( icon, status.getStatusText() );
            }
        }

        // Missing items, servers or status entries all show as "".
        if (null == o)
        {
            o = "";
        }
        return o;
    }

    /**
     * Returns the column names for the table.
     * @see ServerListTableRow#getColumnWidths()
     * @see ServerListTableRow#getColumnData(int column)
     */
    public String[] getColumnNames()
    {
        return columnCaptions;
    }

    /**
     * Returns the column name for the specified column.
     * @see ServerListTableRow#getColumnNames()
     * @see ServerListTableRow#getColumnData(int column)
     */
    public String getColumnName(int column)
    {
        String s;
        // The null check is needed here because captions are never built for a null event or job.
        if ( null != columnCaptions && column >= 0 && column < columnCaptions.length)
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
     * @see ServerListTableRow#getColumnNames()
     * @see ServerListTableRow#getColumnData(int column)
     */
    public int[] getColumnWidths()
    {
        return columnWidths;
    }
}
