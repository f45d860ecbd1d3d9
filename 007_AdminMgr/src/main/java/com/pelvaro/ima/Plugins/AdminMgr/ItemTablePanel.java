package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ShortValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.grid.GridSelectionModel;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;

/**
 * Main panel of the admin view. Shows the children of the current item either
 * in a grid table (tree mode) or in a details table (details mode).
 */
public class ItemTablePanel extends BaseView implements Runnable {
  // ResourceTreeNode passed in when the panel was created
  private ResourceTreeNode rootNode;

  // ItemGridTable object for the tree view
  private ItemGridTable treeTable;

  // Table object for the details view
  private SortableTable listTable;

  // ObjectView object for managing the model of the details table
  private ObjectView rowModel;

  // Scroll pane for the tree table, and the scroll pane currently shown
  private FocusFreeScrollPane treeScroll, currentScroll;

  // Vector kept as a cache
  private Vector cache = new Vector();

  // The layout for the panel.
  private BorderLayout layout = new BorderLayout();

  // Item handle
  private HexId handle;

  // Parent AdminMgrPlugin window handle
  private AdminMgrPlugin owner;

  // Change listener for the viewport of the tree table scroll pane
  private ChangeListener scrollListener;

  // Listens for focus gain and loss events for the table components
  private FocusAdapter focusHandler;

  // Listens for list row selection events for the details table
  private ListSelectionListener selectionHandler;

  // Handler for the pop up menu of this panel
  private AdminPopupHandler eventSource;

  // Listens for mouse events on the tables
  private ViewClickListener mouseHandler = new ViewClickListener(this);

  // ResourceTreeNode instance marked as pending for selection
  private ResourceTreeNode pendingItem;

  // boolean flag to check if it is in the tree view mode. True, if it is.
  private boolean treeMode = true;

  // ResourceTreeNode instance for the current item.
  private ResourceTreeNode currentItem;

  /**
   * Constructor. Creates the tables and listeners, sets the layout for the
   * panel to BorderLayout and shows the tree view.
   * <p>
   * 
   * @param rootNode
   *          ResourceTreeNode object for this panel
   * @param owner
   *          The parent AdminMgrPlugin object that contains this panel
   */
  public ItemTablePanel(ResourceTreeNode rootNode, AdminMgrPlugin owner) {
    super(1);
    this.owner = owner;
    this.rootNode = rootNode;
    // The handlers are created before createTables, which attaches the focus and mouse handlers to
    // the tree table.
    focusHandler = new PanelFocusHandler(this);
    selectionHandler = new SelectionHandler(this);
    scrollListener = new ViewportSizeListener(this);

    // Generate the view port
    createTables();
    // The popup handler has to exist before showTreeView, which adds it as a mouse listener.
    initEventSource();

    this.setLayout(layout);

    // This is the default view.
    if (isTreeMode())
      showTreeView();
  }

  /**
   * Method to refresh all components in the view. Forces the recomputation of
   * the layout of the current scroll pane and repaints it.
   */
  public void run() {
    // The scroll bars are repainted explicitly as well as the scroll pane and the panel.
    currentScroll.revalidate();
    currentScroll.repaint();
    currentScroll.getHorizontalScrollBar().repaint();
    currentScroll.getVerticalScrollBar().repaint();
    this.repaint();
  }

  /**
   * Method to check if view is in tree mode
   * 
   * @return boolean flag. True if tree mode else false
   */
  public boolean isTreeMode() {
    return treeMode;
  }

  /**
   * Sets the tree mode. Invoked during a switch from tree mode to details mode
   * and vice-versa.
   * 
   * @param b
   *          boolean flag. True sets it to tree mode else false.
   */
  private void setTreeMode(boolean b) {
    treeMode = b;
  }

  /**
   * Method to create the ItemGridTable used for tree view and insert it into
   * a scrollable viewport.
   */
  private void createTables() {
    // Create the treeTable view
    treeTable = new ItemGridTable(this);
    treeTable.setSelectionHandler(owner);
    // This needs both treeTable and owner to exist, because it reads the owner's current action
    // and sets the table's editor state.
    applyViewSettings(); // set state to whatever the system default is.
    treeScroll = new FocusFreeScrollPane(treeTable);
    treeScroll.getViewport().setOpaque(true);
    // The viewport takes the table's background, so the empty area below the last row looks the
    // same as the table.
    treeScroll.getViewport().setBackground(treeTable.getBackground());
    treeTable.addMouseListener(mouseHandler);
    treeTable.addFocusListener(focusHandler);
  }

  /**
   * Sets up the event source for the popup menu of this panel.
   */
  private void initEventSource() {
    eventSource = owner.getTree().getPopupHandler();
    eventSource.setView(this);
  }

  /**
   * Method to change focus to this table
   */
  public void onFocus() {
    if (treeTable != null)
      treeTable.requestFocus();
  }

  /**
   * Method to return the handler of pop-up menu.
   * 
   * @return AdminPopupHandler object
   */
  public AdminPopupHandler getEventSource() {
    return eventSource;
  }

  /**
   * Marks the given items as selected in the current view.
   * 
   * @param itemList
   *          Vector that contains the items to be selected.
   */
  public void selectItems(Vector itemList) {
    // An empty or null list leaves the current selection as it is, because the table is cleared
    // only after this check.
    if (itemList == null || (itemList.size() == 0))
      return; // by default, don't mangle selection
    int testRow, testCol;
    ResourceTreeNode testItem = null;

    if (isTreeMode()) {
      treeTable.clearSelection();
      for (testRow = 0; testRow < treeTable.getRowCount(); testRow++)
        for (testCol = 0; testCol < treeTable.getColumnCount(); testCol++) {
          // Items are compared with contains, so this uses equals; every cell holding a listed
          // item is selected.
          testItem = (ResourceTreeNode) treeTable.getValueAt(testRow, testCol);
          if (testItem != null && itemList.contains(testItem)) {
            treeTable.getCellSelection().selectCell(testRow, testCol);
          }
        }
    } else {
      listTable.clearSelection();
      ReflectiveTableModel rowObject = null;
      for (testRow = 0; testRow < listTable.getRowCount(); testRow++) {
        rowObject = listTable.getRow(testRow);
        testItem = resolveItem(rowObject);
        if (testItem != null && itemList.contains(testItem))
          listTable.addRowSelectionInterval(testRow, testRow);
      }
    }
  }

  /**
   * Method to mark an item selected given an item in the list
   * 
   * @param item
   *          ResourceTreeNode object to select
   */
  public void selectItem(ResourceTreeNode item) {
    // Unlike selectItems, this adds to the current selection, compares with samePathAs, and in
    // details mode stops at the first matching row.
    int testRow, testCol;
    ResourceTreeNode testItem = null;

    if (isTreeMode()) {
      for (testRow = 0; testRow < treeTable.getRowCount(); testRow++)
        for (testCol = 0; testCol < treeTable.getColumnCount(); testCol++) {
          testItem = (ResourceTreeNode) treeTable.getValueAt(testRow, testCol);
          if (testItem != null && testItem.samePathAs(item))
            treeTable.getCellSelection().selectCell(testRow, testCol);
        }
    } else {
      ReflectiveTableModel rowObject = null;
      for (testRow = 0; testRow < listTable.getRowCount(); testRow++) {
        rowObject = listTable.getRow(testRow);
        testItem = resolveItem(rowObject);
        if (testItem != null && testItem.samePathAs(item)) {
          listTable.addRowSelectionInterval(testRow, testRow);
          break;
        }
      }
    }
  }

  /**
   * Method fetches a list of all the items that have been selected in the table
   * 
   * @return Vector containing the list of selected items
   */
  public Vector getSelectedItems() {
    Vector rv = new Vector(5);
    int row, col;

    if (isTreeMode()) {
      for (row = 0; row < treeTable.getRowCount(); row++)
        for (col = 0; col < treeTable.getColumnCount(); col++) {
          if (treeTable.isCellSelected(row, col))
            rv.addElement((ResourceTreeNode) treeTable.getValueAt(row, col));
        }
    } else {
      int[] re = listTable.getSelectedRows();
      ResourceTreeNode item = null;
      for (int i = 0; i < re.length; i++) {
        item = resolveItem(listTable.getRow(re[i]));
        if (item != null)
          rv.addElement(item);
      }
    }
    return rv;
  }

  /**
   * Method to find the item associated with the given row. Falls back to a
   * lookup by the label in the first column.
   * 
   * @param row
   *          ReflectiveTableModel object
   * @return ResourceTreeNode object if found, else null
   */
  public ResourceTreeNode resolveItem(ReflectiveTableModel row) {
    ResourceTreeNode retItem = null;
    // An FolderRow with a null item also falls back to the label lookup; a selected row the table
    // no longer holds while its rows are refreshed (null) gives null.
    if (row instanceof FolderRow) {
      retItem = ((FolderRow) row).getItem();
    }
    if (retItem == null && row != null) {
      String lookup = row.getValue(0).toString();
      retItem = owner.findObjectByLabel(lookup);
    }
    return retItem;
  }

  /**
   * Method to update the view for the item that is current in the framework
   */
  public void selectGlobalItem() {
    ResourceTreeNode item = ImaContext.getService().getCurrentObject();
    if (item != null && AdminMgr.showNode(item) == true)
      notifyItemChanged(item, -1);
  }

  /**
   * Method to update the view after an item changed.
   * 
   * @param itemToCheck
   *          ResourceTreeNode that changed
   * @param reason
   *          The kind of change
   */
  public void notifyItemChanged(ResourceTreeNode itemToCheck, int reason) {
    ResourceTreeNode item;

    // if a subobject was added, the item to check is its parent
    if (reason == 3)
      item = (ResourceTreeNode) itemToCheck.getParent();
    else
      item = itemToCheck;

    // only changes below the currently focused item are shown
    if (item != ImaContext.getService().getCurrentObject())
      return;

    if (isTreeMode()) {
      // Set marked item to be, this...
      treeTable.layoutItems(item);
      selectPendingItem();
      treeTable.repaint();
    } else {
      // Details mode rebuilds rows only for reasons 0 and 3; a -1 refresh leaves the rows as they
      // are and also skips the owner selection update at the end.
      if (reason == -1)
        return;
      if (listTable == null)
        return;
      // get a list of all tabular rows...
      Vector tabularRows = listTable.getRows();
      if (tabularRows == null)
        return;

      // anything in the details view that matches a child is edited in place,
      // anything in the details view that matches no child is removed,
      // any child not in the details view is appended.
      if ((reason == 3) || (reason == 0)) {
        // rows that matched a child of the item
        Vector visited = new Vector(5);
        // children of the item that have no row yet
        Vector addSet = new Vector(5);

        Enumeration children = item.getChildren(false);
        while (children != null && children.hasMoreElements()) {
          ResourceTreeNode child = (ResourceTreeNode) children.nextElement();
          int i = 0;
          while (i < tabularRows.size()) {
            TableRow r = (TableRow) tabularRows.get(i);
            // Rows are matched to children only by the text of the first column, which shows the
            // child's text (not its name), so each row must be a TableRow whose first column is a
            // TextCell; two children with the same text match the same row.
            String path = ((TextCell) r.getValue(0)).getText();
            if (path.compareTo(child.getText()) != 0) {
              i++;
              continue;
            }
            // we found a match for the first column value
            visited.addElement(r);
            // the changed item already has a row, so edit it
            if (reason == 3 && itemToCheck == child) {
              ReflectiveTableModel currRow = r.getRowData();
              DataProvider tableRow = this.rowModel.getHandler(currRow);
              if (tableRow != null) {
                tableRow.attachRow(currRow, itemToCheck);
                listTable.updateRow(r);
              }
            }
            break;
          }
          // The inner loop runs to the end only when no row matched, so reaching the size means
          // the child has no row yet.
          if (i == tabularRows.size()) {
            // no matching row, so the child has to be added
            addSet.addElement(child);
          }
        }
        // remove the rows that matched no child
        for (int i = tabularRows.size() - 1; i >= 0; i--) {
          TableRow r = (TableRow) listTable.getRow(i);
          if (visited.contains(r) == false)
            listTable.removeRow(r); // zap it
        }
        // Now put the new children into the details table
        // and datamodel...
        boolean needReloadRefresh = false;
        for (Enumeration objEnum = addSet.elements(); objEnum.hasMoreElements();) {
          ResourceTreeNode addMe = (ResourceTreeNode) objEnum.nextElement();
          ShortValue types = new ShortValue();

          DataProvider tr = null;

          tr = ImaContext.getSettings().getLayout().resolveInto(addMe, (short) 1, types);
          if (tr == null) {
            // get the default provider for the type
            tr = ImaContext.getSettings().getSettings().findById(types.value);
          }
          // if this is still null, no provider for the details table was
          // found... skip this child.
          if (tr == null)
            continue;
          if (!isTreeMode()) {
            Enumeration sameEnum = item.children();
            if (sameEnum != null) {
              // determine how many children of this type exist
              short sameType = 0;
              while (sameEnum.hasMoreElements()) {
                if (((ResourceTreeNode) sameEnum.nextElement()).hasValue(types.value))
                  sameType++;
              }
              if (sameType == 1)
                needReloadRefresh = true;
            }
          }

          // add the item to table
          ReflectiveTableModel nr = tr.notifyDetailsTableRowAdded(addMe);
          // if the returned row object is null...
          // automatically create a NameRow for the item.
          if (nr == null) {
            nr = new NameRow(addMe);
          }

          // register the provider for this row
          rowModel.putRowHandler(nr, tr);
          // The provider is registered before the row reaches the owner, so it can already be
          // looked up for the new row.
          owner.setTableModel(nr);
        }
        if (needReloadRefresh) {
          AdminMgrPlugin.getDetailsView().reloadView();
        }
      }
    }

    // The owner's selection follows this panel only while the panel is the owner's focus
    // component.
    if (owner.getUserData() == this)
      owner.setSelectedObjectList(this.getSelectedItems());
  }

  /**
   * Method to set the item to be selected when the view is updated.
   * 
   * @param item
   *          ResourceTreeNode object to set as pending item
   */
  public void setPendingItem(ResourceTreeNode item) {
    pendingItem = item;
  }

  /**
   * Method to return the pending item.
   * 
   * @return ResourceTreeNode object.
   */
  private ResourceTreeNode getPendingItem() {
    return pendingItem;
  }

  /**
   * Selects the pending item in the active table if it is shown there.
   */
  private void selectPendingItem() {
    ResourceTreeNode li = getPendingItem();
    if (li == null)
      return; // No pending item
    // The pending item is never cleared here, so it is selected again on each later tree-mode
    // change.
    int row = indexOfItem(li);
    if (isTreeMode() == true) {
      int col = columnOfItem(li);
      // if the item is not on the table, do nothing
      if (row == -1 || col == -1)
        return;
      treeTable.changeSelection(row, col, false, false);
    }
    // in tabular mode, pending item is always column 0
    else {
      if (row == -1)
        return;
      listTable.setRowSelectionInterval(row, row);
    }
  }

  /**
   * Method to return the number of rows in the table.
   * 
   * @return int - number of rows
   */
  public int countRows() {
    if (isTreeMode() == true)
      return treeTable.getRowCount();
    else
      return listTable.getRowCount();
  }

  /**
   * Method to return the number of columns in the table.
   * 
   * @return int - number of columns
   */
  public int countColumns() {
    if (isTreeMode() == true)
      return treeTable.getColumnCount();
    else
      return listTable.getColumnCount();
  }

  /**
   * Method to return the row number in the table in which the requested object
   * exists.
   * 
   * @param item
   *          ResourceTreeNode whose row number in table is to be determined
   * @return int - row number, -1 if not found
   */
  public int indexOfItem(ResourceTreeNode item) {
    int index = -1;
    if (isTreeMode() == true)
      index = treeTable.findRow(item);
    else {
      if (item == null)
        return -1;

      index = 0;
      // Rows must be TableRows. The search stops with -1 at the first row whose first column is
      // neither a String nor a TextCell, even if later rows would match.
      while (index != countRows()) {
        // get value at index, column 0
        ReflectiveTableModel rw = listTable.getRow(index);
        ReflectiveTableModel dr = ((TableRow) rw).getRowData();

        Object value = dr.getValue(0);
        String testString = null;
        if (value instanceof String)
          testString = (String) value;
        else if (value instanceof TextCell)
          testString = ((TextCell) value).getText();
        else break;
        // Names are compared exactly, including case.
        if (item.getName().compareTo(testString) == 0)
          return index;
        index++;
      }
      return -1;
    }
    return index;
  }

  /**
   * Method to return the column number in the table in which the requested
   * object exists.
   * 
   * @param item
   *          ResourceTreeNode whose column number in table is to be determined
   * @return int - column number
   */
  public int columnOfItem(ResourceTreeNode item) {
    int col = 0;
    if (isTreeMode() == true) {
      col = treeTable.findColumn(item);
    }
    // in tabular mode, pending item is always column 0
    else
      col = 0;
    return col;
  }

  // Shows the tree view. Removes the details view listeners if it was active.
  private void showTreeView() {
    this.removeAll();

    // Remove change listeners from the details view
    if (listTable != null)
      listTable.getSelectionModel().removeListSelectionListener(selectionHandler);

    // Add tree view as the current view.
    currentScroll = treeScroll;
    currentScroll.removeMouseListener(eventSource);
    currentScroll.addMouseListener(eventSource);
    treeTable.removeMouseListener(eventSource);
    treeTable.addMouseListener(eventSource);
    this.add(currentScroll, BorderLayout.CENTER);

    currentScroll.repaint();
    currentScroll.getViewport().addChangeListener(scrollListener);
  }

  /**
   * Method to return the ObjectView instance for the details view.
   * 
   * @return ObjectView object
   */
  public ObjectView getRowModel() {
    return rowModel;
  }

  /**
   * Method to create the details view to display the details of the current item.
   */
  public void showDetailsView() {
    this.removeAll();

    // The viewport listener was added to the tree scroll pane, so it is removed only when leaving
    // tree mode.
    if (isTreeMode() == true) // are we in tree mode
      currentScroll.getViewport().removeChangeListener(scrollListener);
    setTreeMode(false);

    // Each call builds a new ObjectView and table for the navigator's current item, so rows and
    // providers from before the call are not kept.
    rowModel = new ObjectView(ImaContext.getService().getCurrentObject());
    listTable = rowModel.getTable();
    currentScroll = new FocusFreeScrollPane(listTable);

    currentScroll.addMouseListener(eventSource);
    currentScroll.setBorder(BorderFactory.createEtchedBorder());

    // The event is fired after listTable and rowModel exist, so handlers can reach the new table.
    owner.fireDetailsEvent(AdminMgr.getRootObject(), AdminMgrPlugin.EVENT_DETAILS_CREATED);

    // Generate a corner piece
    JComponent cornerPiece = new JPanel();
    cornerPiece.setBackground(this.getBackground());
    currentScroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, cornerPiece);

    // Add mouse and focus listeners to the table so that selection
    // and menus work the same as in tree view.
    currentScroll.getViewport().setOpaque(true);
    if (listTable != null) {
      currentScroll.getViewport().setBackground(listTable.getBackground());
      listTable.addMouseListener(eventSource);
      listTable.addMouseListener(mouseHandler);
      listTable.addFocusListener(focusHandler);
      listTable.getSelectionModel().addListSelectionListener(selectionHandler);
    }
    this.add(currentScroll, BorderLayout.CENTER);

    if (listTable != null) {
      listTable.requestFocus();
      listTable.repaint();
      this.getRootPane().repaint();
    }
  }

  /**
   * Method to request a refresh of the current data set being viewed
   */
  public void activate() {
    super.activate();
  }

  /**
   * Method to check if user has modified the contents of the current page.
   * 
   * @return boolean flag. True, if modified, else false.
   */
  public boolean isDirty() {
    if (super.isDirty())
      return true;
    else
      return false;
  }

  /**
   * Method to handle changes on focus for this table. Does nothing here.
   * 
   * @param isLoss
   *          boolean True if focus loss, false otherwise
   */
  public void setActive2(boolean isLoss) {
    return;
  }

  /**
   * Method to check if this table can be edited.
   * 
   * @param editable
   *          boolean flag for editable or not
   * @return boolean -- always true
   */
  public boolean setExpanded(boolean editable) {
    // The argument is ignored; the result is always true.
    return true;
  }

  /**
   * Method to return the active JTable in the panel
   * 
   * @return JTable
   */
  public JTable getActiveTable() {
    if (isTreeMode() == true)
      return treeTable;
    else
      return listTable;
  }

  /**
   * @return the height of the visible part of the current view
   */
  public int getVisibleHeight() {
    return (currentScroll).getViewport().getExtentSize().height;
  }

  /**
   * @return the number of selected cells in tree mode, or of selected rows in
   *         details mode
   */
  public int getSelectedCount() {
    int count = 0;
    if (this.isTreeMode())
      count = treeTable.getSelectedCellCount();
    else
      count = listTable.getSelectedRowCount();
    return count;
  }

  /**
   * @param mousePoint
   *          point in table coordinates
   * @return the item shown at the point, or null
   */
  public ResourceTreeNode itemAt(Point mousePoint) {
    if (treeMode == true) {
      return treeTable.getItemAt(mousePoint);
    } else {
      int row = listTable.rowAtPoint(mousePoint);
      ReflectiveTableModel r = listTable.getRow(row);
      if (r == null)
        return null;
      // In details mode the item is looked up by its text among the children of the folder shown.
      return findItemByName(r.getValue(0).toString());
    }
  }

  /**
   * Method returns the ResourceTreeNode object whose shown text matches the input string given
   * 
   * @param testName
   *          Text of the item to be found, as its row shows it
   * @return a ResourceTreeNode instance
   */
  public ResourceTreeNode findItemByName(String testName) {
    Enumeration e = ImaContext.getService().getCurrentObject().getChildren(false);
    if (e == null)
      return null;
    ResourceTreeNode item = null;
    while (e.hasMoreElements()) {
      item = (ResourceTreeNode) e.nextElement();
      // The first child with exactly this text is returned; children further down are not
      // searched.
      if (item.getText().compareTo(testName) == 0)
        return item;
    }
    return null;
  }

  /**
   * Method to repaint a cell given the point information
   * 
   * @param ap
   *          Point object for the click on the mouse
   */
  public void repaintCell(Point ap) {
    int col;
    int row;
    // This works on the tree table whatever the current mode; a point outside any cell gives -1
    // and nothing is repainted.
    row = treeTable.rowAtPoint(ap);
    col = treeTable.columnAtPoint(ap);
    if (row == -1 || col == -1)
      return;
    Rectangle r = treeTable.getCellRect(row, col, true);
    if (r != null)
      treeTable.repaint(r);
    return;
  }

  // Switches to tree mode with the given action and editor state, keeping
  // the selection where possible.
  private void switchView(short action, byte viewMode, byte editorState) {
    ResourceTreeNode dataItem0 = null, dataItem1 = null;
    boolean saveSelectedRowsCols = false;
    Vector selectedDataItems = null;
    int x0 = 0, y0 = 0, x1 = 0, y1 = 0;

    GridSelectionModel treeTableSelectionModel = treeTable.getCellSelection();

    // The selection is saved before it is cleared. Leaving details view always saves the item
    // list. In tree view it is saved only when the view mode stays the same and the grid has rows
    // and a selection, because reading the anchor and lead cells needs a filled grid and a selected
    // cell (a grid nothing was ever selected in has no anchor).
    if (isTreeMode() == false) {
      // if we are leaving details view for tree view, we always take a
      // snapshot of the current item selection, and attempt to restore it.
      selectedDataItems = this.getSelectedItems();
      saveSelectedRowsCols = true;
      treeTable.getCellSelection().clearSelection();
    } else {
      // if we are in tree view mode, and the view mode is not changing,
      // ...do same. else don't care.
      if ((treeTable.getLayoutMode() == action) && (treeTable.getRowCount() > 0) && (treeTable.getSelectedCellCount() > 0)) {
        selectedDataItems = this.getSelectedItems();
        x0 = treeTableSelectionModel.getAnchorRow();
        y0 = treeTableSelectionModel.getAnchorColumn();
        x1 = treeTableSelectionModel.getLeadRow();
        y1 = treeTableSelectionModel.getLeadColumn();
        dataItem0 = (ResourceTreeNode) treeTable.getValueAt(x0, y0);
        dataItem1 = (ResourceTreeNode) treeTable.getValueAt(x1, y1);
        saveSelectedRowsCols = true;
        treeTable.getCellSelection().clearSelection();
      }
    }

    // The action is set before the view is shown, so the tree table lays its items out in the new
    // mode when it is displayed.
    owner.getActions().setViewMode(action);

    if (isTreeMode() == false) {
      owner.fireDetailsEvent(AdminMgr.getRootObject(), AdminMgrPlugin.EVENT_DETAILS_ACTIVATED);
      // showTreeView runs while treeMode is still false, and treeMode is set only after the tree
      // view is in place; later calls then work on treeTable.
      showTreeView();
      setTreeMode(true);
    }

    // selectGlobalItem may select the pending cell, and selectItems then clears that selection if
    // it restores a non-empty saved list.
    selectGlobalItem();
    if (saveSelectedRowsCols == true) {
      selectItems(selectedDataItems);
      // When the anchor or lead items were not saved, as when coming from details view, the anchor
      // and lead are reset to cell (0, 0).
      if (dataItem0 != null && dataItem1 != null) {
        this.selectRange(dataItem0, dataItem1);
      } else {
        treeTableSelectionModel.setAnchorRow(0);
        treeTableSelectionModel.setAnchorColumn(0);
        treeTableSelectionModel.setLeadCell(0, 0);
      }
      treeTable.repaint();
    }
  }

  /**
   * Switches to tree view with action 0.
   */
  public void showLargeIcons() {
    // The view mode and editor state passed here, (1, 0) for actions 0 and 1 and (0, 1) for action
    // 2, match the editor states that applyViewSettings sets for the same actions, so the two have
    // to change together.
    switchView((short) 0, (byte) 1, (byte) 0);
  }

  /**
   * Switches to tree view with action 1.
   */
  public void showSmallIcons() {
    switchView((short) 1, (byte) 1, (byte) 0);
  }

  /**
   * Switches to tree view with action 2.
   */
  public void showList() {
    switchView((short) 2, (byte) 0, (byte) 1);
  }

  /**
   * Rebuilds the details view and restores the selection.
   */
  public void reloadView() {
    // The selection is read before showDetailsView replaces listTable and rowModel; after that it
    // can only be restored by item.
    Vector itemList = this.getSelectedItems();
    owner.getActions().setViewMode((short) 3);
    showDetailsView();
    selectItems(itemList);
  }

  /**
   * Given start and end ResourceTreeNode objects, sets the anchor and lead cells of the
   * tree table selection to their positions.
   * 
   * @param dataItem0
   *          ResourceTreeNode instance start of range
   * @param dataItem1
   *          ResourceTreeNode instance end of range
   */
  public void selectRange(ResourceTreeNode dataItem0, ResourceTreeNode dataItem1) {
    ResourceTreeNode li;
    GridSelectionModel selectionModel = treeTable.getCellSelection();

    // countRows and countColumns follow the active table, so this is meant for tree mode. Both
    // items must be non-null, and if an item shows in several cells the last one found wins.
    for (int row = 0; row < this.countRows(); row++)
      for (int col = 0; col < this.countColumns(); col++) {
        li = (ResourceTreeNode) treeTable.getValueAt(row, col);
        if (li != null) {
          if (dataItem0.samePathAs(li) == true) {
            selectionModel.setAnchorRow(row);
            selectionModel.setAnchorColumn(col);
          }
          if (dataItem1.samePathAs(li) == true) {
            selectionModel.setLeadCell(row, col);
          }
        }
      }
  }

  /**
   * Lays the tree table out again for the current action (the table reads the action itself).
   */
  public void applyViewSettings() {
    // Action 3 and other actions keep the current layout.
    switch (owner.getActions().getViewMode()) {
    case 0:
    case 1:
    case 2:
      treeTable.layoutItems(currentItem);
      break;
    default:
      break;
    }
  }

  /**
   * @return ResourceTreeNode instance stored as current item
   */
  public ResourceTreeNode getCurrentItem() {
    return currentItem;
  }

  /**
   * Stores the current item and makes this panel the owner's active panel
   * when the item is not null.
   * 
   * @param item
   *          ResourceTreeNode to store
   */
  public void setCurrentItem(ResourceTreeNode item) {
    currentItem = item;
    if (item != null) {
      owner.addUserData(this);
    }
    // The tree table is repainted even when the item is null.
    treeTable.repaint();
  }

  /**
   * These static accessors give code in the package access to private state without public
   * getters.
   */
  static AdminMgrPlugin getOwnerOf(ItemTablePanel panel) {
    return panel.owner;
  }

  static FocusFreeScrollPane getCurrentScroll(ItemTablePanel panel) {
    return panel.currentScroll;
  }

  static SortableTable getListTable(ItemTablePanel panel) {
    return panel.listTable;
  }
}
