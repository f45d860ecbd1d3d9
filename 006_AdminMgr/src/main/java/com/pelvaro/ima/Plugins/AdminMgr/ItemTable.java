package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

/** Table showing the items of the selected node laid out in a grid **/
public class ItemTable extends com.pelvaro.ima.Ext.Widgets.table.CellTable 
                        implements com.pelvaro.ima.Ext.Framework.interfaces.HighCursor, DropReceiver, FocusListener
{
  public final static int MIN_COLUMN_WIDTH  = 140;
  public final static int DEFAULT_ROW_HEIGHT = 25;

  private ItemPanel scrollPane;
  
  private DragSource dragSource = null;

  private ItemTableModel tableModel;
  private AdminMgrPlugin resolver;
  private java.util.Vector cachedRows = new java.util.Vector(10);
  private java.util.Vector cachedCols = new java.util.Vector(10);
  private TreeHelper mouseHandler;
  private com.pelvaro.ima.Ext.Framework.DataTypes.i selectedItem = null;
  
  public ItemTable(ItemPanel scrollPane)
  {
    //set variables
    this.scrollPane = scrollPane;
     //set model
    tableModel = new ItemTableModel(this, null);
    
    //create table    
    this.setModel( tableModel );
    
    //set the table header to NULL. => Remove the column header
    this.setTableHeader(null);
    
    //remove grid
    this.setShowGrid(false);
    
    //select single cells rather than whole rows or columns
    this.setColumnSelectionAllowed(false);
    this.setRowSelectionAllowed(false);
    // Cell selection lets each grid item be selected on its own. isCellSelected is what
    // getSelectedItems reads.
    this.setCellSelectionEnabled(true);

    //set the selection mode to multiple interval selection...can select items that are not continuous
    this.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    
    //set the cell renderer the will handle rendering of the cells
    this.setDefaultRenderer( (rendererClass == null ? (rendererClass = loadClass("com.pelvaro.ima.Ext.Framework.DataTypes.i")) : rendererClass), new ItemCellRenderer( this ) );
      
    //disable auto resizing
    this.setAutoResizeMode(AUTO_RESIZE_OFF);
    
    //disable Edit action on F2
    SwingUtilities.getUIInputMap(this, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke("F2"), "none");
    
    //add focus listener
    this.addFocusListener( this );
    
    //intialize tooltip
    ToolTipManager.sharedInstance().registerComponent(this);
    mouseHandler = new TreeHelper( this );
    
    //listen for changes of the current cell
    getCellCursor().addListener(new SelectionChangeListener( this ));
    
    //disable start editing by return  
    InputMap imap =  SwingUtilities.getUIInputMap(this, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // Enter and shift Enter are both mapped to none, so neither starts an edit.
    imap.put( KeyStroke.getKeyStroke( "ENTER" ), "none" );
    imap.put( KeyStroke.getKeyStroke( "shift ENTER" ), "none" );
        
    addKeyListener( new ItemTableKeyListener( this ) );
  }
  
  /**
   * Returns the selection in row-major order, skipping null and empty-id filler cells. The result
   * is never null but may be empty.
   */
  public Vector getSelectedItems()
  {
    Vector arrayOfItems = new Vector();
    
    //process each row and each column   
    for ( int i = 0; i < getRowCount(); i++ )
    {
      for ( int j = 0; j < getColumnCount(); j++ )
      {
        if ( isCellSelected( i, j ) )
        {
            //get the value of the cell
            com.pelvaro.ima.Ext.Framework.DataTypes.i item = (com.pelvaro.ima.Ext.Framework.DataTypes.i)getValueAt( i, j );
            
            if (item != null && item.getId().length() > 0) 
            {
              arrayOfItems.add( item );
            }
        }
      }
    }
    
    return arrayOfItems;
  }

   public AdminMgrPlugin getResolver()
  {
      return resolver;
  }
  
  public void setResolver(AdminMgrPlugin inresolver)
  {
    resolver = inresolver;
  }
  
  public short getViewMode()
  {
    // This needs setResolver to have been called first. The layout code treats 0 as icons, 1 as
    // list and 2 as details.
    return getResolver().getActions().getViewMode();
  }
  
  public void refreshView()
  {
	//clear the internal view structures
	getCellCursor().reset();
    repaint();
  }
  
  /**
   * Matches by identity and returns the first hit in row-major order. A null item, or one not in
   * the grid, gives -1. findColumn follows the same rule.
   */
  public int findRow(com.pelvaro.ima.Ext.Framework.DataTypes.i itemObject)
  {
    if (itemObject == null) return -1;
    
    for (int i = 0; i < getRowCount(); i++)
    {
      for (int j = 0; j < getColumnCount(); j++)
      {
        com.pelvaro.ima.Ext.Framework.DataTypes.i cellObj = (com.pelvaro.ima.Ext.Framework.DataTypes.i)getValueAt(i, j);
        if (cellObj == itemObject)
        {
          return i;
        }
      }
    }
    
    return -1;
  }
  
  public int findColumn(com.pelvaro.ima.Ext.Framework.DataTypes.i itemObject)
  {
    if (itemObject == null) return -1;
    
    for (int i = 0; i < getRowCount(); i++)
    {
      for (int j = 0; j < getColumnCount(); j++)
      {
        com.pelvaro.ima.Ext.Framework.DataTypes.i cellObj = (com.pelvaro.ima.Ext.Framework.DataTypes.i)getValueAt(i, j);
        if (cellObj == itemObject)
        {
          return j;
        }
      }
    }
    
    return -1;
  }
  
  /**
   *This method collects all the items that the provided item has. They could either be part of the plugins internal structures or provided
   *by the plugin that owns the item
   */
  private com.pelvaro.ima.Ext.Framework.DataTypes.i[] collectItems(com.pelvaro.ima.Ext.Framework.DataTypes.i selectedItem)
  {
    com.pelvaro.ima.Ext.Framework.DataTypes.i[ ] folders;
    
    //if the caller did not provide an item
    if (selectedItem == null) { return null; }
    
    //it could be my items or it could be folder items
    folders = null;
    //get the plugin for this node
    com.pelvaro.ima.Ext.Framework.interfaces.Plugin plugin = com.pelvaro.ima.Ext.Framework.Tools.ResourcePool.getFramework().getPluginRegistry().getPlugin( selectedItem.getPluginId() );
    if ( plugin != null )
    {
      folders = plugin.getFolderItems( selectedItem );
    }
    
    int folderCount;
    if ( folders == null ) { folderCount = 0; } else { folderCount = folders.length; }
    
    // Direct children come first, then the plugin's folder items. When there are neither, null is
    // returned rather than an empty array.
    int totalCount = selectedItem.getChildCount( false ) + folderCount;
    if ( totalCount == 0 ) { return null; }
    
    com.pelvaro.ima.Ext.Framework.DataTypes.i[] items = new com.pelvaro.ima.Ext.Framework.DataTypes.i[totalCount];
    
    int curIx = 0;
    //get the internal items first
    for ( int index = 0; index < selectedItem.getChildCount( false ); index++ ) 
    {
	 items[ curIx++ ] = (com.pelvaro.ima.Ext.Framework.DataTypes.i)selectedItem.getChild(index, false );
    } 

    //if the folder items exist, add them too
    if ( folderCount > 0 )
    {
	for ( int index = 0; index < folders.length; index++ )
	{
	  items[ curIx++ ] = folders[index];
	}
	return items;
    }

    return  items;
  }
  
  /** Layout the items as icons or in detail view...
   *@param selectedItem is the node whose items are shown
  **/
  public void layoutItems( com.pelvaro.ima.Ext.Framework.DataTypes.i selectedItem)
  {
    // Rebuilds the whole model from the node's items, laid out for the current view mode. A null
    // node leaves the table unchanged.
    com.pelvaro.ima.Ext.Framework.DataTypes.i[] items = null;
    int rowCount = 0;
    int row = 0;
    int column = 0;
    int columnCount = 0;
    int columnWidth = ItemTable.MIN_COLUMN_WIDTH;
    int rowHeight = ItemTable.DEFAULT_ROW_HEIGHT ;
    int desiredColumnWidth = 0;
    int biggestColumnWidth = 0;
    com.pelvaro.ima.Ext.Framework.DataTypes.i[][] tableItems = null;
    ItemTableModel model = (ItemTableModel)getModel();
	
    //check if a non null object is provided
    if ( selectedItem == null ) { return; }

    items = collectItems( selectedItem );
    
    // With no children and no folder items, the table is cleared to zero rows and columns.
    if (items == null || items.length == 0)
    {
		//we need to remove children ( clear out the table )
		model.setDataVector( new Object[0][0], null );
		model.fireTableStructureChanged();
		return;
    }
    
    //get the size of the panel
    Dimension panelSize = scrollPane.getSize();
      
    //check if this is for icons view
    switch ( getViewMode() )
    {
	/*******************case for icons and list view*************************/
	case 0:
	case 1:
	  //check the maximum size of the label based on which we decide the column size
	  int maxWidth = 0;    
	  ItemCellRenderer itemOEL = new ItemCellRenderer( this );
	  
	  for ( int i = 0; i < items.length; i++ )
	  {
	      Component cell = itemOEL.getTableCellRendererComponent( this, items[i], false, false, 0, 0 );
	      int labelWidth = cell.getPreferredSize().width;
	  
	      if ( labelWidth > maxWidth ) maxWidth = labelWidth;
	  }      
	
	  // Icon and list views use the widest rendered cell or MIN_COLUMN_WIDTH, whichever is larger.
	  // As many columns as fit the panel width are used, at least 1, with rows rounded up, and the
	  // grid is filled row by row. For example, 10 items, a 500 wide panel and a widest cell of
	  // 120 give width 140, 3 columns and 4 rows, with the last row holding 1 item and 2 nulls.
	  columnWidth = Math.max(maxWidth, ItemTable.MIN_COLUMN_WIDTH);
	  columnCount = (int)(panelSize.width / columnWidth);
	  if ( columnCount == 0 )
	  {
	    columnCount = 1;
	  }
	  
	  rowCount = (int)(items.length / columnCount);
	  if ( ( items.length  % columnCount ) != 0 ) rowCount++;
	  tableItems = new com.pelvaro.ima.Ext.Framework.DataTypes.i[rowCount][columnCount];
	  

	  for ( int i = 0; i < items.length; i++ )
	  {
	    tableItems[row][column] = items[i];
	    column = (column + 1) % columnCount;
	    if ( column == 0 )
	    {
	      row++;
	    }
	  }
	  
	  break;
	/*****************case for detail view *********************/  
	case 2:
	{
	  ItemCellRenderer tableCell;
	  
	  int panelHeight = scrollPane.getVisibleHeight();
	  tableCell = new ItemCellRenderer ( this );
	  if ( items.length > 0 )
	  {
	  	tableCell = (ItemCellRenderer)tableCell.getTableCellRendererComponent(this, items[0], false, false, 0, 0);
	  }
	  
	  int cellHeight = tableCell.getPreferredSize().height;
	  cellHeight += 1;
	  
	  // Detail view fits as many rows as the visible height allows at cell height plus 1, capped
	  // at the item count. Columns are rounded up and the grid is filled column by column. For
	  // example, 10 items, 100 px visible and a 19 px cell give 20 per row, so 5 rows and 2
	  // columns.
	  rowCount = Math.min(panelHeight / cellHeight, items.length );
	  
	  // With zero rows (a panel shorter than one cell), tableItems stays null and columnCount
	  // stays 0, so the model is not updated.
	  if ( rowCount == 0 )
	  {
	    break;
	  }
	  
	  columnCount = (int)(items.length / rowCount);
	  if ( ( items.length  % rowCount ) != 0 ) columnCount++;
	  
	  tableItems = new com.pelvaro.ima.Ext.Framework.DataTypes.i[rowCount][columnCount];
	  
	  row = 0;
	  column = 0;
	  maxWidth = 0;
	  for ( int i = 0; i < items.length; i++ )
	  {
	    tableItems[row][column] = items[i];
	    
	    // The same renderer instance is reused for every item; the call returns itself. This
	    // measures the width of every item, not only the first.
	    tableCell = (ItemCellRenderer)tableCell.getTableCellRendererComponent(this, tableItems[row][column], false, false, 0, 0);
	    
	    int cellWidth = tableCell.getPreferredSize().width;
	    if( cellWidth > maxWidth )
	    {
	      maxWidth = cellWidth;
	    }
		    
	    row = (row + 1) % rowCount;
	    if ( row == 0 ) column++;
	  }
	  
	  columnWidth = Math.max(maxWidth, ItemTable.MIN_COLUMN_WIDTH);
	  break;
	}
    }
    
    //create empty column names
    String[] columnNames = null;
    if ( columnCount > 0 ) 
    {
      columnNames = new String[columnCount];
    
      for ( int i = 0; i < columnCount; i++ )
      {
	      columnNames[i] = "";
      }
    }
    
    //initialize extra cells to null
    int emptyItems = rowCount * columnCount - items.length;
    for ( int i = 0; i< emptyItems; i++  )
    {
      if ( getViewMode() == 0 )
  	  {
	      tableItems[rowCount-1][columnCount - 1 - i] = null;
      }
      else if ( getViewMode() == 2 )
      {
                tableItems[rowCount - 1 - i][columnCount - 1] = null;
      }
    }

    if (tableItems != null && columnNames != null)  
    {
	  model.setDataVector(tableItems, columnNames);
	  model.fireTableStructureChanged();
    }

    //set the column widths
    Enumeration e = this.getColumnModel().getColumns();
    while ( e.hasMoreElements() )
    {
      TableColumn tc = (TableColumn)e.nextElement();
      // Setting the minimum equal to the maximum fixes every column at the computed width. With
      // auto resizing off, the table width is the column count times that width.
      tc.setMinWidth( columnWidth );
      tc.setMaxWidth( columnWidth );
      tc.setResizable(false);
    }
    
    //take the row height from the rendered first cell
    if ( model.getRowCount() > 0 )
    {
       Object cNode = model.getValueAt(0,0);
       // The cast relies on the item class's default renderer set in the constructor. The row
       // height comes from the first cell, plus 5 with margin 2 in icon view, plus 1 with margin 1
       // otherwise.
       ItemCellRenderer rendComp = (ItemCellRenderer)getCellRenderer(0,0);
             
       rendComp = (ItemCellRenderer)rendComp.getTableCellRendererComponent(this, cNode, false, false, 0, 0);
       Dimension renderDim = rendComp.getPreferredSize();

      if ( getViewMode() == 0 )
      {
	      this.setRowMargin(2);	
        this.setRowHeight( (int)renderDim.getHeight() + 5 ) ;
      }
      else
      {
		this.setRowMargin(1);
        this.setRowHeight( (int)renderDim.getHeight() + 1 );
	  }
     
    }
    
  }
  
  public void onItemChanged(String property, com.pelvaro.ima.Ext.Framework.DataTypes.i item)
  {
    //blank
  }
  
  public boolean acceptItem(com.pelvaro.ima.Ext.Framework.DataTypes.i item, boolean beingCopied)
  {
    return true;
  }
  
  public void objectAdded( com.pelvaro.ima.Ext.Framework.DataTypes.i item)
  {
    //blank
  }
  
  public void onItemRemoved(com.pelvaro.ima.Ext.Framework.DataTypes.i item)
  {
    //blank
  }
  
  
  public com.pelvaro.ima.Ext.Framework.DataTypes.i[] getItemsAt(Point location)
  {
    com.pelvaro.ima.Ext.Framework.DataTypes.i item = null;
    Vector selItems = getSelectedItems();
    
    // A point outside any cell returns null. An item that is not in the selection moves the cursor
    // to it and is returned alone. An item inside the selection returns the whole selection.
    item = getItemAt(location);
    
    //check if the clicked item is part of the selection
    if ( selItems.contains(item) == false ) 
    {
      // if not...set the current selection
      //find the cooresponding row & colum index
      int row = findRow(item);
      int column = findColumn(item);
      if (row != -1 && column != -1)
      {
	      //move the current cell pointer
      	refreshView();
      	getCellCursor().setCell(row, column);
      }
      else
      {
      	return null;
      }
      
      return new com.pelvaro.ima.Ext.Framework.DataTypes.i[]{item};
    }

    //return all the items that have been selected
    //count the no of selected items
    int count = selItems.size();
    com.pelvaro.ima.Ext.Framework.DataTypes.i[] items = new com.pelvaro.ima.Ext.Framework.DataTypes.i[count];
    for (int i = 0; i < count; i++)
    {
      items[i] = (com.pelvaro.ima.Ext.Framework.DataTypes.i)selItems.elementAt(i);
    }
    
    return items;
    
  }
  
  public com.pelvaro.ima.Ext.Framework.DataTypes.i getItemAt(Point location)
  { 
    //get the row column for the location
    int row = rowAtPoint( location );
    int column = columnAtPoint( location );
    
    if ( row != -1 && column != -1 )
    {
      return (com.pelvaro.ima.Ext.Framework.DataTypes.i)getValueAt(row, column);
    }
      
    return null;
  }
  
  public boolean acceptItems(com.pelvaro.ima.Ext.Framework.DataTypes.i[] items)
  {
    return true;
  }

   public void clearHighlight() 
   {
      //need not do much here...just reset the currently selected reference object and repaint
      selectedItem = null;
      
      repaint();
   }

   public com.pelvaro.ima.Ext.Framework.DataTypes.i getSelectedItem()
   {
      return selectedItem;
   }

   public void setSelectedItem(com.pelvaro.ima.Ext.Framework.DataTypes.i cNode) 
   { 
      // Repaints only when the reference changes, compared by identity.
      if (cNode != selectedItem)
      {
        selectedItem = cNode;
      
        repaint();
      }
   }

   public void onPathSelected(TreePath path)
   {
     //not needed here
   }

   public Component asComponent()
   {
      return this;
   }

  
  // ********************* Table selection handlers ********** //
      
     private void tableSelectionChanged()
     {
	     //check if there are any items in the collection....if yes...update the status of the selection
	     Vector items = getSelectedItems();

       // An empty selection is not forwarded, so the resolver keeps the previous one.
       if (items.size() > 0)
       {
	 resolver.setSelectionFromVector( items );
       }
     }
     
      /******************** focus handlers ****************************************/
      public void focusGained(FocusEvent e)
      {
	    //check if there is a selection
    
	      switch( getSelectedCellCount() )// table has no selection?
	      {
		// With no selection, focus puts the cursor on the first cell if the table has one.
		// Otherwise the current selection is sent to the resolver again.
		case 0:
		{
		  if ( getRowCount() > 0 && getColumnCount() > 0 )
		  {
		      getCellCursor().setCell(0,0);  
		  }
		  
		  break;
		}
	
		default: 
		{
		  tableSelectionChanged();
		}
	      }
      }
    
      public void focusLost(FocusEvent e)
      {
      }
    
      static Class rendererClass;

      /**
       * A missing class is rethrown as NoClassDefFoundError, so callers need no checked handler.
       * rendererClass keeps the class after the first load.
       */
      static Class loadClass(String className)
      {
	try
	{
	  return Class.forName(className);
	} 
	catch (ClassNotFoundException ex)
	{
	  throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
      }
      
      /**
       * These static helpers give classes in this package access to the table's private members.
       */
      static void fireSelectionChanged(ItemTable t)
      {
	t.tableSelectionChanged();
      }
      
      static void processMouse(ItemTable t, MouseEvent e)
      {
	t.processMouseEvent(e);
      }
      
      static ItemPanel getScrollPane(ItemTable t)
      {
	return t.scrollPane;
      }
      
      static AdminMgrPlugin getResolverFrom(ItemTable t)
      {
	return t.resolver;
      }
}
