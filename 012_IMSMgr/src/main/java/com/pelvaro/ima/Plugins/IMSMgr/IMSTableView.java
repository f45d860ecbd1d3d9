package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

/**
 * The view class for the Table of items. This is the component that is displayed on the screen
 */
public class IMSTableView extends JScrollPane
{
    //	the object that will be notified of important events with the return of this table view.
    private TabListener _eventSink;
    //	the table object that represents this widget.
    private SortableTable table;
    //	the notify handler for the selection listener use by the framework.
    private AsyncRequest _selectionListener;

    public String toString()
    {
        return "IMSTableView";
    }

    /**
     * Get the table that is associated with this view.
     */
    public SortableTable getTable()
    {
        return table;
    }

    public void setSelectionListener( AsyncRequest listener )
    {
        _selectionListener = listener;
    }

    /**
     * Creates the view for the given table row model.
     */
    public IMSTableView( TabListener eventSink, PackageTableModelBase modelBase )
    {
        super();

        _eventSink = eventSink;

        // Column widths and the row class both come from the model base.
        int[] initialWidths = modelBase.getColumnWidths();

        // create the table object
        table = new IMSTable( this, modelBase.getClass(), initialWidths );

        // initialize the model
        table.setRowClass( modelBase.getClass() );

        // create the delegation pattern
        table.sizeColumns( false );

        //		create a mouse forwarding adapter for the table
        ClickForwardListener mfl = new ClickForwardListener( this );

        table.addMouseListener( mfl );

        // set the selection mode
        table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Only one row can be selected, so onSelection reports at most one row.
        table.getSelectionModel().addListSelectionListener(
            new TableSelectionHandler( this ) );

        table.addKeyListener( createKeyListener() );

        // add this table view object to our table.
        this.setViewportView( table );

        this.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        this.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        this.setPreferredSize( new java.awt.Dimension( 420, 400 ) );

        // set the background on the viewport.
        this.getViewport().setOpaque( true );
        // The viewport uses the table's background so the empty area below the last row matches
        // the table.
        this.getViewport().setBackground( table.getBackground() );
    }

    /**
     * Handle the mouse clicks on this table.
     * 
     */
    private void onMouse( MouseEvent e )
    {
        // if it's a mouse click, then we are interested.
        if( e.getID() == MouseEvent.MOUSE_CLICKED )
        {
            ReflectiveTableModel row = table.getSelectedRowObject();

            if( _eventSink != null )
            {
                _eventSink.processViewSelection( e.getClickCount(), row, table.getSelectedColumn() );
            }
        }
    }

    /**
     * Handle the selection changes on this table.
     * 
     */
    private void onSelection( ListSelectionEvent e )
    {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();

        // Intermediate events during a drag are skipped, and only the final selection is reported.
        if( e.getValueIsAdjusting() == true )
            return;

        // Clearing the selection is not reported to the event sink.
        if( lsm.isSelectionEmpty() == false )
        {
            ReflectiveTableModel row = table.getSelectedRowObject();

            if( _eventSink != null )
                _eventSink.processListSelection( row );
        }
    }

    /**
     * Get's the selected row.
     */
    protected int getSelectedRow()
    {
        // Returns the first selected index, or -1 when nothing is selected.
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
        // Clamps an index past the end to the last row, e.g. 15 in a 10-row table selects row 9. A
        // negative index or an empty table selects nothing and returns the current selection.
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
        return new TableKeyHandler( this );
    }

    /**
     * Static forwarders give package classes access to private handlers and fields.
     */
    static void onMouse( IMSTableView view, MouseEvent e )
    {
        view.onMouse( e );
    }

    static void onSelection( IMSTableView view, ListSelectionEvent e )
    {
        view.onSelection( e );
    }

    static SortableTable getTable( IMSTableView view )
    {
        return view.table;
    }

    static TabListener getEventSink( IMSTableView view )
    {
        return view._eventSink;
    }

    static AsyncRequest getSelectionListener( IMSTableView view )
    {
        return view._selectionListener;
    }
}
