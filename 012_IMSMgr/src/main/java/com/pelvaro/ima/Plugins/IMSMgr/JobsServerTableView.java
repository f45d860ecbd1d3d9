package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

/**
 * The view class for the Table of items. This is the component that is displayed on the screen
 */
public class JobsServerTableView extends JScrollPane
{
    //	the object that will be notified of important events with the return of this table view.
    private TabListener eventSink;
    //	the table object that represents this widget.
    private JobsServerTable table;
    //	the notify handler for the selection listener use by the framework.
    private AsyncRequest selectionListener;

    public String toString()
    {
        return "JobsServerTableView";
    }

    /**
     * Get the table that is associated with this view.
     */
    public JobsServerTable getTable()
    {
        return table;
    }

    public void setSelectionListener( AsyncRequest listener )
    {
        selectionListener = listener;
    }

    /**
     * Creates the view for the given server list row model.
     */
    public JobsServerTableView( TabListener _eventSink, ServerListTableRow serverListTableRow )
    {
        super();

        eventSink = _eventSink;

        // The table must exist before the viewport background is read from it below.
        createTable( serverListTableRow );

        this.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        this.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );

        // set the background on the viewport.
        this.getViewport().setOpaque( true );
        this.getViewport().setBackground( table.getBackground() );
    }

    /**
     * Each call builds a new table with fresh listeners and makes it the viewport view. The
     * earlier table is replaced.
     */
    public JobsServerTable createTable( ServerListTableRow serverListTableRow )
    {
        int[] initialWidths = serverListTableRow.getColumnWidths();

        table = new JobsServerTable( serverListTableRow, initialWidths );
        table.setRowSelectionAllowed( true );
        // Cell selection is enabled, but the selection model below is still limited to one row.
        table.setCellSelectionEnabled( true );
        table.setRowClass( serverListTableRow.getClass() );

        // create the delegation pattern
        table.sizeColumns( false );

        //		create a mouse forwarding adapter for the table
        MouseClickAdapter2 mfl = new MouseClickAdapter2( this );

        table.addMouseListener( mfl );

        // set the selection mode
        table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        table.getSelectionModel().addListSelectionListener(
            new JobListSelectionListener( this ) );

        table.addKeyListener( createKeyListener() );

        // add this table view object to our table.
        this.setViewportView( table );

        return table;
    }

    /**
     * Handle the mouse clicks on this table.
     */
    private void onMouse( MouseEvent e )
    {
        // if it's a mouse click, then we are interested.
        if( e.getID() == MouseEvent.MOUSE_CLICKED )
        {
            ReflectiveTableModel row = table.getSelectedRowObject();

            if( eventSink != null )
            {
                eventSink.processViewSelection( e.getClickCount(), row, table.getSelectedColumn() );
            }
        }
    }

    /**
     * Handle the selection changes on this table.
     */
    private void onSelection( ListSelectionEvent e )
    {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();

        // Skips events while the selection is still adjusting.
        if( e.getValueIsAdjusting() == true )
            return;

        // An empty selection is not passed to the event sink.
        if( lsm.isSelectionEmpty() == false )
        {
            ReflectiveTableModel row = table.getSelectedRowObject();

            if( eventSink != null )
                eventSink.processListSelection( row );
        }
    }

    /**
     * Get's the selected row.
     */
    protected int getSelectedRow()
    {
        // Returns the first selected index, or -1 if none.
        int[] selectedRows = table.getSelectedRows();

        int selectedRow = -1;

        if( selectedRows != null && selectedRows.length > 0 )
        {
            selectedRow = selectedRows[0];
        }

        return selectedRow;
    }

    /**
     * Select's the row in the table given an index for the row
     */
    protected int selectRow( int row )
    {
        // An index past the end selects the last row. A negative index or an empty table selects
        // nothing.
        int max = table.getRowCount();

        if( row >= max )
            row = max - 1;

        if( row >= 0 )
        {
            table.setRowSelectionInterval( row, row );
        }

        return getSelectedRow();
    }

    /**
     * Get the row object at the given row.
     */
    protected ReflectiveTableModel getRowObject( int row )
    {
        return table.getRow( row );
    }

    /**
     * Creates the key handler and determines the type of keyhandler object to be used
     */
    private KeyListener createKeyListener()
    {
        return new JobTableKeyListener( this );
    }

    /**
     * Static forwarders let package listener classes reach the private members.
     */
    static void onMouse( JobsServerTableView view, MouseEvent e )
    {
        view.onMouse( e );
    }

    static void onSelection( JobsServerTableView view, ListSelectionEvent e )
    {
        view.onSelection( e );
    }

    static JobsServerTable getTable( JobsServerTableView view )
    {
        return view.table;
    }

    static TabListener getEventSink( JobsServerTableView view )
    {
        return view.eventSink;
    }

    static AsyncRequest getSelectionListener( JobsServerTableView view )
    {
        return view.selectionListener;
    }
}
