package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.SalNodes;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.StatusHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleContext;
import com.pelvaro.ima.Ext.Framework.Tools.TextFormat;
import com.pelvaro.ima.Ext.Framework.extension.DetailsTableHandler;
import com.pelvaro.ima.Ext.Framework.extension.ItemRow;
import com.pelvaro.ima.Ext.Framework.view.ViewPanel;
import com.pelvaro.ima.Ext.Widgets.grid.ItemTableSelection;
import com.pelvaro.ima.Ext.Widgets.table.RowTable;
import com.pelvaro.ima.Ext.Widgets.table.TableCell;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.table.TableScrollPane;

/**
 *
 * Shows content of folder/group using table like
 * structure with colummns.
 */
public class ItemPanel extends ViewPanel implements ItemViewContainer, Runnable
{
    // items to show in the panel
    private                 TreeItem rootItem;

    // item list table
    private                 ItemTable table;

    // simple item list
    private                 RowTable listTable;

    // Simple map to store item name and its row entry.
    private                 Hashtable rowMap;

    // row builder to build view for simple table
    private                 ObjectView rowBuilder;

    // scroll panes
    private                 TableScrollPane tableScroll;
    private                 TableScrollPane activeScroll;
    private                 BorderLayout layout = new BorderLayout();

    // label showing number of items in current panel
    private                 JLabel countLabel = new JLabel(" ");

    private                 StatusHolder statusHolder;

    private                 AdminMgrPlugin owner;

    // viewport change listener
    private                 ChangeListener scrollListener;

    // focus listener when media (item list table) gains focus
    private                 FocusAdapter focusListener;

    // selection listener of the simple list
    private                 ListSelectionListener selectionListener;
    private                 PopupMenuHandler eventHandler;
    private                 DoubleClickListener mouseHandler = new DoubleClickListener(this, null);
    private                 TreeItem pendingItem;  // pending selected item when view is changed
    private                 boolean tableMode = true;   //default is Table Mode;

    // current item
    private                 TreeItem currentItem;

    // constructor
    public ItemPanel(TreeItem root, AdminMgrPlugin owner) {
        // owner and the listeners are set before initTable, which uses owner and focusListener.
        // showTable comes last because it needs eventHandler from initEventHandler.
        super(1);
        this.owner = owner;
        rootItem = root;
        focusListener = new PanelFocusHandler(this);
        selectionListener = new SelectionHandler(this);
        scrollListener = new ViewportSizeListener(this);
        initTable();
        initEventHandler();
        setLayout(layout);
        countLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(countLabel, BorderLayout.SOUTH);

        if( isTableMode() ) {
            showTable();
        }
    }

    private void updateCountLabel(int size) {
        Object[] args = {new Integer(size)};
        String text = TextFormat.format(AdminMgrPlugin.getStringResource("CountLabel"), args);
        countLabel.setText(text);
    }

    /**
     * Refreshes the active pane, both scroll bars and the panel. As a Runnable it can be queued to
     * run later.
     */
    public void run() {
        activeScroll.revalidate();
        activeScroll.repaint();
        activeScroll.getHorizontalScrollBar().repaint();
        activeScroll.getVerticalScrollBar().repaint();
        repaint();
    }

    public AdminMgrPlugin getOwner() {
        return owner;
    }

    public boolean isTableMode() {
        return tableMode;
    }

    private void setTableMode(boolean mode) {
        tableMode = mode;
    }

    // init item list table
    private void initTable() {
        table = new ItemTable(this);
        
        table.setResolver(owner);
        // Needs table to exist and owner to be set, since the view mode comes from the owner's
        // current view action.
        this.applyViewMode();
        tableScroll = new TableScrollPane(table);
        tableScroll.getViewport().setOpaque(true);
        
        // The viewport shares the table's background so space below the last row matches the
        // table.
        tableScroll.getViewport().setBackground(table.getBackground());
        table.addMouseListener(mouseHandler);
        table.addFocusListener(focusListener);
        
    }

    // init popup menu event handler
    private void initEventHandler() {
        eventHandler = owner.getTreePanel().getPopupMenuHandler();
        eventHandler.addPanel(this);
    }
    public void focusTable()
    {
        if(table != null) table.requestFocus();
    }

    public PopupMenuHandler getEventHandler() {
        return eventHandler;
    }

    // slect table items
    public void selectItems(Vector items) {
        // Null or empty input changes nothing, and the current selection is not cleared.
        if (items == null || items.size() == 0) return;

        TreeItem obj = null;

        // Matching here uses Vector.contains, that is equals, and every cell holding a wanted item
        // is selected.
        if( isTableMode() ) {
            table.clearSelection();
            for( int row = 0; row < table.getRowCount(); row++ ) {
                for( int col = 0; col < table.getColumnCount(); col++ ) {
                    obj = (TreeItem) table.getValueAt( row, col );
                    if( obj != null ) {
                        if( items.contains( obj )) {
                            table.getCellSelection().addCell( row, col);
                        }
                    }
                }
            }
        } else {
            listTable.clearSelection();
            for( int row = 0; row < listTable.getRowCount(); row++ ) {
                obj = getItemForRow( listTable.getRow( row ));
                if( obj != null ) {
                    if( items.contains( obj )) {
                        listTable.addRowSelectionInterval(row, row);
                    }
                }
            }
        }
    }

    // slect table item
    public void selectItem(TreeItem item) {

        // Unlike selectItems, matching uses matches and the existing selection is kept. In list
        // mode only the first matching row is added.
        TreeItem obj = null;

        if( isTableMode() ) {
            for( int row = 0; row < table.getRowCount(); row++ ) {
                for( int col = 0; col < table.getColumnCount(); col++ ) {
                    obj = (TreeItem) table.getValueAt( row, col );
                    if( obj != null ) {
                        if( obj.matches( item )) {
                            table.getCellSelection().addCell( row, col);
                        }
                    }
                }
            }
        } else {
            for( int row = 0; row < listTable.getRowCount(); row++ ) {
                obj = getItemForRow( listTable.getRow( row ));
                if( obj != null ) {
                    if( obj.matches( item )) {
                        listTable.addRowSelectionInterval(row, row);
                        break;
                    }
                }
            }
        }
    }

    // get list of slected items
    public Vector getSelectedItems() {

        Vector selItems = new Vector(5);
        if( isTableMode() ) {
            for( int row = 0; row < table.getRowCount(); row++ ) {
                for( int col = 0; col < table.getColumnCount(); col++ ) {
                    if( table.isCellSelected( row, col )) {
                        TreeItem value = (TreeItem) table.getValueAt( row, col );
                        if( value != null ) {
                            selItems.addElement( value );
                        }
                    }
                }
            }
        } else {
            int rows[] = listTable.getSelectedRows();
            for( int i = 0; i < rows.length; i++ ) {
                TableRow row = listTable.getRow( rows[i] );
                if( row != null ) {
                    TreeItem obj =  getItemForRow( row );
                    if( obj != null )
                    {
                        selItems.addElement( obj );
                    }
                }
            }
        }

        return selItems;
    }

    public TreeItem getItemForRow( TableRow row )
    {
        TreeItem selItem = null;
        if( row instanceof ItemRow ) {
            ItemRow irow = (ItemRow) row;
            selItem = irow.getItem();
        }
        // A row with no attached item falls back to a lookup by its first-cell text. row must not
        // be null here.
        if(selItem == null)
        {
            String name = row.getCell(0).toString();
            selItem = owner.findNodeByLabel( name );
        }
        return selItem;
    }

    // select current folder/group item
    public void selectCurrent() {
        TreeItem item = ConsoleContext.getNavigator().getSelectedNode();
        if( item != null && SalNodes.isManaged(item)) {
            refreshItem( item, -1);
        }
    }

    // refresh item (called from event handler)
    public void refreshItem(TreeItem item, int reason) {

        // The local currentItem here is the folder whose rows are refreshed, not the field of the
        // same name. With reason 3 that folder is the parent of item, so a change to one child
        // refreshes the folder that lists it.
        TreeItem currentItem = (reason == 3) ? (TreeItem) item.getParent() : item;
        TreeItem currentSelected = ConsoleContext.getNavigator().getSelectedNode();

        // Identity check: a refresh runs only for the folder the navigator currently has selected.
        // Events for any other node are dropped.
        if( currentItem != currentSelected ) return;

        if( isTableMode() ) {
            table.layoutItems( currentItem );
            restorePendingSelection();
            table.repaint();
        } else {
            // In list mode, reason -1 (what selectCurrent passes) returns before the mode and
            // owner-selection updates at the end of this method.
            if( reason == -1 ) return;
            if( listTable == null ) return;

            // rowMap is only assigned by rebuildList. An empty map still lets new children be
            // added to an empty list here.
            if( rowMap == null ) return;

            if( reason == 3 ||
                reason == 0 ) {

                // build hash table of items that already have rows &
                // Vector with items that have no row yet
                Hashtable newItems = new Hashtable( currentItem.getChildCount() );
                Vector removableItems = new Vector( currentItem.getChildCount() );
                Enumeration children = currentItem.getChildItems( false );

                while (children != null && children.hasMoreElements()) {
                    TreeItem child = (TreeItem) children.nextElement();

                    // Rows are found by child label. A child with a row keeps it and goes into
                    // newItems. A child without one goes into removableItems and gets a row added
                    // below.
                    RowEntry entry = (RowEntry) rowMap.get( child.getLabel() );

                    if( entry != null ) {
                        // newItems is keyed by the row's first-cell text, the same key the
                        // deletion scan below checks rows against.
                        newItems.put( ((TableCell) entry.getCell(0)).getText(), entry );
                        if( reason == 3 && item == child ) {
                            TableRow itemrow = entry.getSourceRow();
                            // The handler was registered by putRowHandler when the row was added,
                            // so only rows built through that path can be updated in place.
                            DetailsTableHandler notifier = rowBuilder.getRowHandler( itemrow );
                            if( notifier != null ) {
                                notifier.updateRow(itemrow, item);
                                listTable.updateRow(entry);
                            }
                        }
                    } else {
                        removableItems.addElement( child );
                    }
                }

                //
                // Update list table:
                //
                //    1. Delete rows belonging to
                //       items that not present in root item
                //    2. Add rows belonging to new items (removableItems)
                //
                int deletable = listTable.getRowCount() - newItems.size();
                // Any surplus of rows over children with rows must be deleted. Example: 5 rows and
                // 3 surviving children give 2 deletions, and the scan stops once both are found.
                if( deletable > 0 ) {
                    // Rows are collected first and removed afterwards, so removal does not shift
                    // indices during the scan.
                    Vector deleteList = new Vector(deletable);

                    // delete
                    for( int i = 0; deletable > 0 && i < listTable.getRowCount(); i++ ) {
                        RowEntry rowData = (RowEntry) listTable.getRow(i);
                        if( !newItems.containsKey( ((TableCell) rowData.getCell(0)).getText())) {
                            deleteList.add( rowData );
                            deletable--;
                        }
                    }
                    for (Iterator iter = deleteList.iterator(); iter.hasNext();) {
                        RowEntry rowData = (RowEntry) iter.next();
                        String key = ((TableCell)rowData.getCell(0)).getText();
                        listTable.removeRow( rowData );
                        // rowMap may be keyed differently from the cell text. When the key misses,
                        // the entry is removed by value instead.
                        if( rowMap.remove( key ) == null ) {
                            rowMap.values().remove( rowData );
                        }
                    }
                }

                // add
                DetailsTableHandler rowData = null;
                boolean affectNodes = false;

                for (Enumeration e = removableItems.elements(); e.hasMoreElements();) {
                    TreeItem newItem = (TreeItem) e.nextElement();

                    NodeDescriptor desc = new NodeDescriptor();

                    // get node associated with new item (Node means extention-node i.e. plugin)
                    rowData = ConsoleContext.getRegistry().getItemRegistry().findHandler( newItem, (short)1, desc );
                    if( rowData == null ) {
                        rowData = ConsoleContext.getRegistry().getTypeRegistry().findHandler( desc.typeId );
                    }
                    // A new child with no item or type handler is skipped. Later new items are
                    // still added, and the mode and selection updates below still run.
                    if( rowData == null ) continue;

                    if( !isTableMode() ) {
                        //
                        //Checks if existing Extension Node hides/shows form other Extension Node corresponding side effects
                        //
                        Enumeration existingNodes = currentItem.children();
                        if(existingNodes != null) {
                            int count = 0;
                            // Counts children of the new item's type, stopping once a second is
                            // seen. Exactly one means a node of this type exists only now, and the
                            // main view is reset once after all additions.
                            while(existingNodes.hasMoreElements() && count <= 1) {
                                TreeItem node = (TreeItem) existingNodes.nextElement();
                                if(node.hasType( desc.typeId )) {
                                    count++;
                                }
                            }
                            if(count == 1) affectNodes = true;
                        }
                    }

                    // build details table row
                    TableRow row = rowData.notifyDetailsTableRowAdded( newItem );
                    // A handler may return no row; a plain name row is used so every child still
                    // appears.
                    if( row == null ) {
                        // build default row
                        row = new NameRow( newItem );
                    }

                    // The handler is tied to the row before the row is added, so later updates of
                    // this row reach the same handler.
                    rowBuilder.putRowHandler( row, rowData );
                    // add new row & register row data to main hash
                    owner.addDetailsRow( row );
                }

                if(affectNodes) AdminMgrPlugin.getMainView().resetView();
            }
        }
        // Only when the refreshed item is itself the selected node does the mode follow it: grid
        // while it has child items, list otherwise.
        if( item == currentSelected ) {
            setTableMode( item.hasChildItems( false ) );
        }
        // Selection is pushed to the owner only while this panel is its current panel.
        if( owner.getCurrentPanel() == this )
            owner.setSelectedItems( getSelectedItems() );
    }


    public void setPendingItem( TreeItem items ) {

        pendingItem = items;
    }

    private TreeItem getPendingItem() {

        return pendingItem;
    }

    /**
     * pendingItem is not cleared, so it is reselected on every grid-mode refresh until replaced.
     * changeSelection replaces any selection in the grid.
     */
    private void restorePendingSelection() {

        TreeItem items = getPendingItem();
        if( items == null ) return;

        int row;
        int col;

        row = rowOf( items );
        if( isTableMode() ) {
            col = columnOf( items );
            if( row == -1 || col == -1 ) return;

            table.changeSelection( row, col, false, false );
        } else {
            if( row == -1 ) return;
            listTable.setRowSelectionInterval( row, row );
        }
    }

    /**
     * Returns total row count
     * @return int - total row count
     */
    public int getRowCount() {

        if( isTableMode() ) {
            return table.getRowCount();
        }

        return listTable.getRowCount();
    }

    /**
     * Returns total column count
     * @return int - total column count
     */
    public int getColumnCount() {

        if( isTableMode() ) {
            return table.getColumnCount();
        }

        return listTable.getColumnCount();
    }

    // find row number with specified item
    public int rowOf(TreeItem item ) {

        int rc = -1;
        String instName;

        if( isTableMode() ) {
            return table.getRowOf( item );
        }

        // simple panel search by item name

        if( item == null ) return rc;

        // List rows are matched by exact label on the source row's first cell. The search stops at
        // the first cell that is neither a String nor a TableCell, leaving -1.
        for( int i = 0; i < getRowCount(); i++ ) {
            Object itemData = ((RowEntry) listTable.getRow(i)).getSourceRow().getCell(0);
            instName = null;
            if( itemData instanceof String ) {
                instName = (String) itemData;
            }
            else if( itemData instanceof TableCell ) {
                instName = ((TableCell) itemData).getText();
            }
            else {
                break;
            }

            if( item.getLabel().compareTo( instName ) == 0 ) {
                rc = i;
                break;
            }
        }

        return rc;
    }

    // find column number with specified item; the simple list always uses column 0
    public int columnOf(TreeItem item ) {

        if( isTableMode() ) {
            return table.getColumnOf( item );
        }

        return 0;
    }

    /*
     * Initialize table refering list
     */
    private void showTable() {

        // 1.remove current view
        // 2.disable outdated list selection listener
        // 3.activate table

        if( activeScroll != null )
            this.remove( activeScroll );

        // Stops the list table's selection events reaching this panel once the grid is shown.
        if( listTable != null ) {
            listTable.getSelectionModel().removeListSelectionListener(selectionListener);
        }

        // Add mouse click listeners for panel selection
        activeScroll = tableScroll;
        activeScroll.removeMouseListener(eventHandler);
        activeScroll.removeKeyListener(eventHandler);
        table.removeMouseListener(eventHandler);
        table.removeKeyListener(eventHandler);
        activeScroll.addMouseListener(eventHandler);
        activeScroll.addKeyListener(eventHandler);
        table.addMouseListener(eventHandler);
        table.addKeyListener(eventHandler);

        this.add(activeScroll, BorderLayout.CENTER);
        activeScroll.repaint();
        // The viewport listener is attached only in grid mode. rebuildList removes it again.
        activeScroll.getViewport().addChangeListener(scrollListener);
    }

    // get simple item list row data builder
    public ObjectView getRowBuilder() {
        return rowBuilder;
    }

    // Initialize Simple item list
    public void rebuildList() {

        // 1.remove current view
        // 2.disable outdated viewport listenter
        // 3.build simple screen
        // 4.get new row map

        if( activeScroll != null )
            this.remove( activeScroll );

        // The viewport listener must come off the grid's scroll pane before activeScroll is
        // replaced below. activeScroll still refers to that pane here.
        if( isTableMode() ) {
            activeScroll.getViewport().removeChangeListener(scrollListener);
        }

        // The mode switches to list before the list is built, so anything called from here on sees
        // list mode.
        setTableMode(false);
        //
        //Construct RowBuilder Object
        //
        rowBuilder = new ObjectView(ConsoleContext.getNavigator().getSelectedNode());
        listTable = rowBuilder.getTable();
        // rowMap is the builder's own map, which refreshItem later reads and trims.
        rowMap = rowBuilder.getRowMap();
        activeScroll = new TableScrollPane(listTable);
        // Add mouse click listeners for panel selection
        activeScroll.addMouseListener(eventHandler);
        activeScroll.addKeyListener(eventHandler);
        activeScroll.setBorder(BorderFactory.createEtchedBorder());

        //
        // Send an event "Details Created" to AdminMgrPlugin
        //
        owner.fireDetailsEvent( SalNodes.getRoot(), AdminMgrPlugin.EVENT_DETAILS_CREATED);

        //
        // fill the upper right corner with the panel background
        //
        JPanel pTemp = new JPanel();
        pTemp.setBackground(this.getBackground());
        activeScroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, pTemp);

        activeScroll.getViewport().setOpaque( true );
        if( listTable != null) {
            //
            // Viewport is needed for when resizing as we dont want white
            // background, we want same as Tree Pannel
            //
            activeScroll.getViewport().setBackground(listTable.getBackground());
            listTable.addMouseListener(eventHandler);
            listTable.addKeyListener(eventHandler);
            listTable.addMouseListener(mouseHandler);
            listTable.addFocusListener(focusListener);
            listTable.getSelectionModel().addListSelectionListener(selectionListener);
        }

        this.add(activeScroll, BorderLayout.CENTER);
        //
        // Update label for count of items
        //
        if(listTable != null) {
            // The count label is only updated when the list is built.
            updateCountLabel(listTable.getRowCount());
            listTable.repaint();
            if( getRootPane() != null ) getRootPane().repaint();
        }
    }

    public void onActivate()
    {
        super.onActivate();
    }

    public boolean isReady()
    {
        if (super.isReady())
            return true;

        return false;
    }

    public void onStateChanged(boolean selected)
    {

    }

    public boolean allowsSelection(boolean asParentSelection) {
         return true;
     }

	/**
     * Returns the current table that's being displayed
     */
    public JTable getActiveTable() {
        if ( tableMode ) return table;
        else return listTable;
    }

    /**
     * Returns the visible height of the contained Panel
     * @return int - visible height
     */
    public int getVisibleHeight() {
        return activeScroll.getViewport().getExtentSize().height;
    }

    /**
     * Returns the number of selected items
     * in the contained panel.
     * @return int - number of selected items
     */
    public int getSelectedCount() {
        // Grid mode counts selected cells; list mode counts selected rows.
        if (tableMode)
            return table.getSelectedCellCount();
        else
            return listTable.getSelectedRowCount();
    }

    /**
     * Returns the item at the location.
     * For simple table it's the item who's row is at the location
     * For table based view it's the item who's cell is at the point
     * @param p - a point representing the location
     * @return TreeItem - item at that point
     */
    public TreeItem getItemAt(Point p) {
        if (tableMode)
            return table.getItemAt(p);
        else {
            int row = listTable.rowAtPoint(p);
            TableRow re = listTable.getRow(row);
            if (re == null) return null;
            // The row is resolved by its first-cell text through findItemByName, which only
            // searches the root's direct children.
            return findItemByName(re.getCell(0).toString());
        }

    }

    /**
     * Returns the rectangle bounding the cell of the table or listTable
     * @param row int - index of the row in the table
     * @param column int - index of the column in the table
     * @param includeSpacing boolean - determine wheter to substract the spacing around the cell
     */
    public Rectangle getCellBounds(int row, int column, boolean includeSpacing) {
        Rectangle rect;
        if (tableMode) {
            rect = table.getCellRect(row,column,includeSpacing);
        }
        else {
            rect = listTable.getCellRect(row, column, includeSpacing);
            // List rectangles are shifted down by the header height plus the vertical cell
            // spacing. Example: a 20-pixel header and 1-pixel spacing add 21 to y.
            rect.y += (listTable.getTableHeader().getHeight() + listTable.getIntercellSpacing().getHeight());
        }
        return rect;

    }


    /**
     * Returns the item with the given name
     * @param itemName - name of the item
     * @return TreeItem - item with the given name
     */
    public TreeItem findItemByName(String itemName)
    {
        TreeItem currentItem;
        TreeItem itemToSelect = null;

        // finds the currentItem based on string
        Enumeration items = SalNodes.getRoot().getChildItems( false );
        // Only direct children of the SalNodes root are searched, by exact label. The first match
        // wins.
        if (items == null) return null;
        while( items.hasMoreElements()) {
            currentItem = ( TreeItem) items.nextElement();
            if( currentItem.getLabel().compareTo( itemName ) == 0 ) {
                itemToSelect = currentItem;
                break;
            }
        }
        return itemToSelect;

    }

    /**
     * Repaint a given cell in the table (currently doesnt support listTable)
     * @param p - a point representing the location
     */
     public void repaintCell(Point p) {
        int row = table.rowAtPoint(p);
        int column = table.columnAtPoint(p);
        // rowAtPoint and columnAtPoint give -1 outside the grid; such points repaint nothing.
        if (row != -1 && column !=-1 ) {
            Rectangle r = table.getCellRect(row,column,true);
            if (r != null)
                table.repaint(r);
        }
    }

    /**
     * Applies the given view action and view mode and rebuilds the table,
     * keeping the current selection where possible.
     * @param viewType - view action
     * @param sortPolicy - mode for which the current selection is kept
     * @param selectionPolicy - view mode of the table
     */
    private void reloadView(short viewType, byte sortPolicy, byte selectionPolicy) {
        TreeItem item1 = null;
        TreeItem item2 = null;
        Vector selectedItems = null;

        boolean hasSelection = false;

        ItemTableSelection selectionModel = table.getCellSelection();

        //
        // If we are not in tableMode previous views are INVALID, should explicitly recall
        // them again if needed!!!
        //
        if (!tableMode) {
            // In list mode the selection is always carried over. In grid mode it is kept only when
            // the table already uses the requested sort policy and has rows.
            selectedItems = getSelectedItems();
            hasSelection = true;
            table.getCellSelection().clear();
        } else {
            // check to see if current view type == viewType & number of items != 0
            if (table.getSortPolicy() == sortPolicy && table.getRowCount() > 0) {
                selectedItems = getSelectedItems();
                // Anchor and lead are bounds-checked, because a stale anchor beyond the current
                // grid must not be read. Out-of-range positions yield null.
                item1 = selectionModel.getAnchorRow() < table.getRowCount() && selectionModel.getAnchorColumn() < table.getColumnCount()
                                    ? (TreeItem)table.getValueAt(selectionModel.getAnchorRow(),
                                                                 selectionModel.getAnchorColumn())
                                    : null;
                item2 = selectionModel.getLeadRow() < table.getRowCount() && selectionModel.getLeadColumn() < table.getColumnCount()
                                    ? (TreeItem)table.getValueAt(selectionModel.getLeadRow(),
                                                                 selectionModel.getLeadColumn())
                                    : null;
                hasSelection = true;
                table.getCellSelection().clear();
            }
        }

        //
        // from the view type initialize the proper service call
        //
        owner.getActions().setViewAction(viewType);
        // The grid's view mode comes from the selectionPolicy argument, whatever the doc comment
        // above says.
        table.setViewMode(selectionPolicy);

        if (!isTableMode()) {
            // if current mode is not Table View do this
            // 1. Recreate table model - call fireDetailsEvent
            // 2. Show the table
            owner.fireDetailsEvent( SalNodes.getRoot(), AdminMgrPlugin.EVENT_DETAILS_SELECTED);

            // showTable runs before tableMode becomes true, so isTableMode is still false while it
            // runs.
            showTable();
            setTableMode( true );
        }

        // In grid mode this lays out the selected folder again. The old selection is then
        // reapplied, because layout can move items to other cells.
        selectCurrent();

        if (hasSelection) {
            selectItems(selectedItems);

            if (item1 != null && item2 != null) {
                markItemCells(item1, item2);
            }
            else {
                // If either the anchor or the lead item is no longer found, both fall back to cell
                // (0,0).
                selectionModel.setAnchorRow(0);
                selectionModel.setAnchorColumn(0);
                selectionModel.setLeadCell(0, 0);
            }
            table.repaint();
        }
    }


    /**
     * Shows view containing all items of the
     * selected tree item.
     */
    public void showAllItems() {
        reloadView( (short) 0,
                    (byte) 1,
                    (byte) 0
                    );
    }

    /**
     * Shows view containing the filtered items of the
     * selected tree item.
     */
    public void showFilteredItems() {
        reloadView( (short) 1,
                    (byte) 1,
                    (byte) 0
                    );
    }

    /**
     * Shows grouped item view.
     */
    public void showGroupedItems() {
        reloadView( (short) 2,
                    (byte) 0,
                    (byte) 1
                    );
    }

    /**
     * This method is called when a filter has changed on a plugin
     * so that ItemPanel can recreate the relevant information
     * if it is being viewed.
     */

    public void resetView() {
        // Selection is read before rebuildList replaces the list table, then reapplied to the new
        // rows.
        Vector selectedItems = getSelectedItems();

        // 1. Set the view action
        // 2. call rebuild view and re-apply selected items

        owner.getActions().setViewAction( (short) 3 );
        rebuildList();
        selectItems(selectedItems);
    }

    /**
     * Marks cells with key elements beginning with item1 and ending with item2
     * @param item1 - begin item
     * @param item2 - end item
     */
    public void markItemCells(TreeItem item1, TreeItem item2) {
        // Marks selection as [( item1 , item2 )]
        ItemTableSelection sb = table.getCellSelection();

        // Cells are read from the grid, so this is only meaningful in grid mode. When several
        // cells match, the last one scanned sets the anchor or lead.
        for (int row = 0; row < getRowCount(); row++) {
            for (int column = 0; column < getColumnCount(); column++) {
                TreeItem currItem = ( TreeItem)table.getValueAt(row, column);
                if (currItem != null) {
                    if (item1.matches(currItem)) {
                        sb.setAnchorRow(row);
                        sb.setAnchorColumn(column);
                    }
                    if (item2.matches(currItem))  sb.setLeadCell(row,column);
                }
            }
        }
    }

    /**
     * Sets the view mode appropriate to the
     * selected action
     */
    public void applyViewMode()
    {
    	 // View action 0 has no break and falls into case 1, so actions 0 and 1 both give view
    	 // mode 0. Any other action, such as 3 from resetView, leaves the mode unchanged.
    	 switch (owner.getActions().getViewAction()) {
             case 0: {
             }
             case 1: {
                // show table view
                 table.setViewMode((byte) 0);
                break;
            }
            case 2: {
                // show grouped table view
                table.setViewMode((byte) 1);
                break;
            }
            default:
        }
    }
    /**
     * @return current item or <b>null</b> if not set
     */
    public TreeItem getCurrentItem()
    {
    	return currentItem;
    }

    /**
     * Sets item as current item
     * @param item - new current item
     */
    public void setCurrentItem(TreeItem item)
    {
        // set new current item
        currentItem = item;

        // make this panel the owner's current panel
        if (item != null) owner.setCurrentPanel(this);

    	// Repaints the grid even when the list is shown.
    	table.repaint();
    }

}
