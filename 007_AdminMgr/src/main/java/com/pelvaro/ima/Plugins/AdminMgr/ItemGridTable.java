package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Widgets.table.CellSelectionTable;

/** ItemGridTable is the table component that shows items in a grid
 *
 */
public class ItemGridTable 
	extends CellSelectionTable
	implements DropSite, FocusListener
{
	private ItemTablePanel                  controller;
	
	public static final int                 MIN_COLUMN_WIDTH = 140;
	public static final int                 DEFAULT_ROW_HEIGHT = 25;
	private DragSource                      dragSource = null;
    private ItemTableModel                  tableModel;
	private AdminMgrPlugin                  selectionHandler;
	private Vector                          cachedItems = new Vector(10);
			
	private Vector                          spareItems = new Vector(10);
	
    private DragDropHandler                 dndHandler;
	private ResourceTreeNode                        selectedItem = null;

	/**
	 * Constructor 
	 */
	public ItemGridTable(ItemTablePanel itemConroller)
	{         
		super();
		this.controller = itemConroller;
        // The model is also kept in tableModel, but layoutItems reads it back through getModel().
        setModel(tableModel = new ItemTableModel(this));
		setTableHeader(null);
		setShowGrid(false);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(false);
		// Row and column selection are turned off first, so the unit of selection is a single
		// cell.
		setCellSelectionEnabled(true);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setDefaultRenderer(ResourceTreeNode.class, new ItemCellRenderer(this));
		// Column widths are set by layoutItems, and auto resize would stretch them to fill the
		// viewport.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
		// get rid of F2 in this table
		SwingUtilities.getUIInputMap(this,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F2"), "none");
        
		addFocusListener(this);
        // Registering for ToolTip display
		ToolTipManager.sharedInstance().registerComponent(this);
        
		// create a dnd handler and set it to this table.
		dndHandler = new DragDropHandler(this);
        
		// create a mouse listener for the table.
		getCellSelection().addMouseHandler(new ItemMouseListener(this));

		/*
		 * Disable ENTER and shift ENTER in the table
		 */
		InputMap im1 = SwingUtilities.getUIInputMap(this,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Enter and shift Enter would otherwise move the lead cell to the next or previous row.
		im1.put(KeyStroke.getKeyStroke("ENTER"), "none");
		im1.put(KeyStroke.getKeyStroke("shift ENTER"), "none");
		
		/*
		 * Add a key listener to grid table
		 */
		addKeyListener(new EnterKeyAdapter(this));
    }

    /**
   * Get selected items.
   */
    public Vector getSelectedItems()
    {
        // Items are returned in row-major order. Empty cells and items with an empty name are left
        // out.
        Vector vct = new Vector();
        for (int i = 0; i < getRowCount(); i ++)
        for (int j = 0; j < getColumnCount(); j ++)
        {
            if (isCellSelected(i, j))
            {
                ResourceTreeNode objItem = (ResourceTreeNode) getValueAt(i, j);
                if (objItem != null && objItem.getName().length() > 0)
                {
                    vct.add(objItem);
                }
            }
        }
        
        return (vct);
    }
    

    /**
   * Return the selection handler for this table.
   */
	public AdminMgrPlugin getSelectionHandler()
	{
		return selectionHandler;
	}
    
    /**
   * Sets the selection handler for this table.
   */
	public void setSelectionHandler(AdminMgrPlugin h)
	{
		selectionHandler = h;
	}

    /**
   * Return the display layout of the items.
   */
	public short getLayoutMode()
    {
		// setSelectionHandler must be called before this, because the handler starts out null.
		return getSelectionHandler().getActions().getViewMode();
	}
    
    /**
   *  Refresh data.
   */
	public void refreshData()
	{
		// getItemsAt uses this to drop the old selection before it selects the dragged cell.
		getCellSelection().clearSelection();
		repaint();
	}
    
    /**
   *  Find the row that an item is in.
   */
	public int findRow(ResourceTreeNode item)
	{
		if(item == null)
			return -1;
		
		for(int r=0;r < getRowCount();r ++)
		for(int c=0;c < getColumnCount();c ++)
		{
			// Items are matched by identity, not equals, and the first match in row-major order
			// wins.
			if((ResourceTreeNode)getValueAt(r,c) == item)
				return r;
		}
		
		return -1;
	}
    
    /**
   *  Find the column that an item is in.
   */
	public int findColumn(ResourceTreeNode item)
	{
		if(item == null)
			return -1;
		
		for(int r=0;r < getRowCount();r ++)
		for(int c=0;c < getColumnCount();c ++)
		{
			if((ResourceTreeNode)getValueAt(r,c) == item)
				return c;
		}
		
		return -1;
	}
    
    /**
   *  Collect an item's children followed by the items supplied by its expander.
   */
    private ResourceTreeNode[] expandItems(ResourceTreeNode p)
    {
        if (p == null)
            return (null);

        ResourceTreeNode expandedItems[] = null;
        // An item type with no registered expander contributes only its children.
        DataProvider expander = ImaContext.getSettings().getSettings().lookup(p);
        if (expander != null)
        {
            expandedItems = expander.getDescendants(p);
        }
        
        // Children come first, then the expander's items. Null is returned when there are none of
        // either.
        int expandedSize = expandedItems == null ? 0 : expandedItems.length;
        int size = p.countChildren(false) + expandedSize;

        if (size == 0)
            return (null);

        ResourceTreeNode[] del = new ResourceTreeNode[size];
        int cnt = 0;

        for (int s = 0; s < p.countChildren(false); s++) 
        {
            ResourceTreeNode i = (ResourceTreeNode) p.getChild( s, false );
            del[cnt++] = i;
        }
        
        if (expandedSize > 0)
        {
            for (int i = 0; i < expandedItems.length; i++)
                del[cnt++] = expandedItems[i];
        }

        return (del);
    }
    
    /**
   *  Layout Items in the panel according to the given display mode value.
   */
	public void layoutItems(ResourceTreeNode d)
	{
		int maxDisplayWidth = 0, tmpWidth = 0, targetHeight = 0;
		int columns = 0;
		int rows = 0;
		int r = 0, c = 0;
    int cellWidth = 140;
    int cellHeight = 25;

		ResourceTreeNode items[];
		ResourceTreeNode itemCache[][] = null;
		Dimension rectItem;  

		ItemTableModel model = (ItemTableModel)getModel();
        
        // A null item leaves the grid as it is, while an item with nothing to show empties it.
        if (d == null)
            return;

        items = expandItems(d);
		
		if (items == null || items.length == 0)	
		{
			model.setDataVector(new Object[0][0], null);
			model.fireTableStructureChanged();
			return;
		}

		rectItem = controller.getSize();
		
        
        switch (getLayoutMode())
		{
		// modes 0 and 1: fill the grid row by row
		case 0:
		case 1:
			maxDisplayWidth = 0;
			tmpWidth = 0;
			ItemCellRenderer que = new ItemCellRenderer(this);
			for (int i = 0; i < items.length; i++)
			{
				// Every item is rendered once to find the widest label, so all columns share one
				// width.
				tmpWidth = que.getTableCellRendererComponent(this, items[i], false, false, 0, 0).getPreferredSize().width;
				
				if(tmpWidth > maxDisplayWidth)
					maxDisplayWidth = tmpWidth;
			}
			cellWidth = Math.max(maxDisplayWidth, 140);
			// For example, a 500 pixel wide panel with 160 pixel cells gives 3 columns, and 7
			// items then need 3 rows, the last holding one item.
			columns = rectItem.width / cellWidth;
			if(columns == 0)
				columns = 1;
	
			// Rounds up, so a partly filled last row still gets a row.
			rows = items.length / columns;
			if (items.length % columns != 0)
				rows ++;
			
			itemCache = new ResourceTreeNode[rows][columns];
			
			r = 0;
			c = 0;
			for(int i=0;i < items.length; i++)
			{
				itemCache[r][c] = items[i];
				c = (c + 1) % columns;
				if(c == 0)
					r = r + 1;
			}
			break;
			
		// mode 2: fill the grid column by column within the visible height
		case 2:
			targetHeight = controller.getVisibleHeight();
			ItemCellRenderer labelUtil = new ItemCellRenderer(this);
			
			if (items.length > 0)
				labelUtil = (ItemCellRenderer) labelUtil.getTableCellRendererComponent(this, items[0], false, false, 0, 0);
            
			// Only the first item sets the row height; later items are measured for width only.
			cellHeight = labelUtil.getPreferredSize().height;
            // add one pixel of padding to the row height
            cellHeight = cellHeight + 1;
			// For example, 100 visible pixels with 20 pixel labels give 100 / 21 = 4 rows, and 10
			// items then fill 3 columns from top to bottom.
			rows = Math.min(targetHeight / cellHeight, items.length);
			
			// With less height than one row no grid is built, and the model keeps its previous
			// contents.
			if(rows == 0)
				break;
			
			columns = items.length / rows;
			if(items.length % rows != 0)
				columns ++;
			
			itemCache = new ResourceTreeNode[rows][columns];
			cellWidth = 0;
			
			r = 0;
			c = 0;
			for(int i=0; i < items.length;i ++)
			{

              itemCache[r][c] = items[i];      
		  	  labelUtil = (ItemCellRenderer)labelUtil.getTableCellRendererComponent(this, itemCache[r][c], false, false, 0, 0);
			  tmpWidth = labelUtil.getPreferredSize().width;
			  
              if (tmpWidth > cellWidth)
			      cellWidth = tmpWidth;
        
			  // Moves down the column and wraps to the top of the next column after the last row.
			  r = (r + 1) % rows;
			  if (r == 0)
				  c = c + 1;
	
	    	}
            
            cellWidth = Math.max(cellWidth, MIN_COLUMN_WIDTH);
        
            break;
	
		default :
			break;
		}
        
    String [] dumb = null;
        
        if (columns > 0)
        {
            // One empty name per column. The table has no header, so these names are never shown.
            dumb = new String[columns];
            
            for (int i = 0; i < columns; i ++)
                dumb[i] = "";
        }
        
        int emptyItemSlots = (rows * columns) - items.length;
        for (int i = 0; i < emptyItemSlots; i++)
        {
        	if (getLayoutMode() == 0)
                itemCache[rows - 1][columns - 1 - i] = null;
        	else if (getLayoutMode() == 2)
                itemCache[rows - 1 - i][columns - 1] = null;
        }
        
        if (itemCache != null && dumb != null)
        {
            // A structure change rebuilds the columns, so the widths below must be applied after
            // it.
            model.setDataVector(itemCache, dumb);
            model.fireTableStructureChanged();
        }
        
        Enumeration columnNums = getColumnModel().getColumns();
            
        while(columnNums.hasMoreElements())
        {
            TableColumn column = (TableColumn) columnNums.nextElement();
            // Equal minimum and maximum widths pin every column at cellWidth.
            column.setMinWidth(cellWidth);
            column.setMaxWidth(cellWidth);
            column.setResizable(false);
        }
        
       if (model.getRowCount() > 0)
			{
        // Row height comes from the renderer's preferred size for the top-left cell, and mode 0
        // adds more spacing than the other modes.
        Dimension d1 = ((ItemCellRenderer)((ItemCellRenderer)getCellRenderer(0,0)).getTableCellRendererComponent(this, model.getValueAt(0,0), false, false, 0, 0)).getPreferredSize();
        if (getLayoutMode() == 0)
        {
		   		setRowMargin(2);
		   		setRowHeight((int) d1.getHeight() + 5);
        }
        else
        {
		   		setRowMargin(1);
		   		setRowHeight((int)d1.getHeight() + 1);
        }
			}
	}

	
    /** Update the UI for property change.
   *
   * @param itemName the name of the property that has changed
   * @param item the item for which the property has changed
   */    
    public void onPropertyChanged( String itemName, ResourceTreeNode item )
    {
    }
    
    /**
   * Can ResourceTreeNode p be selected?
   */
	public boolean canSelect(ResourceTreeNode p, boolean manual)
    {
		      return(true);
    }


    /** Notification that the given Object is added
    */
    public void objectAdded(ResourceTreeNode p)
    {
    }
    
    /** Notification that the given Object is about to be removed.
    */
    public void itemRemoved(ResourceTreeNode p)
    {
    }
    

    /**
     * Get the items that is used for drag and drop. If the item being dragged was selected, then
     * everything is used; otherwise, only the item being dragged is used.
     *
     * Method belongs to DropSite Interface
     * 
     * @param p current point.
     * 
     * @return the items to drag, or null if there is no item at the point
     */
    public ResourceTreeNode[] getItemsAt(Point p)
    {
        int r, c;
        ResourceTreeNode items[] = null;
        Vector v = getSelectedItems();
        
        // is the item where the p is on selected?
        ResourceTreeNode ret = getItemAt(p);
        // An unselected item under the point replaces the selection, and a selected one drags the
        // whole selection. A point on no item returns null.
        if(!v.contains(ret))
        {
            // not selected, so select it.
            r = findRow(ret);
            c = findColumn(ret);
            
            if(r != -1 && c != -1)
            {
                // Clears the old selection so that only the dragged cell stays selected.
                refreshData();
                getCellSelection().selectCell(r, c);
                
                // only drag the item there is on.
                items = new ResourceTreeNode[1];
                items[0] = ret;

            }
        }
        else
        {       
            int l = v.size();
            items = new ResourceTreeNode[l];
            
            for(int i=0;i < l;i ++)
            {
                items[i] = (ResourceTreeNode)v.elementAt(i);
                
              
            }
        }

        return items;
    }

    /**
     *
     * Method belongs to DropSite Interface
     */
    public ResourceTreeNode getItemAt(Point p)
    {
        int r = rowAtPoint(p);
        int c = columnAtPoint(p);

        if(r != -1 && c != -1)
            return ((ResourceTreeNode)getValueAt(r, c));
        else
            return null;
    }
    
    /** Can this table at least allow one item in the set of ResourceTreeNode to be selected.
   */
    public boolean canSelectItems(ResourceTreeNode[] p)
    {
		      return true;
    }

    /** Clear the selected item
    */
    public void clearSelectedItem()

    {
        selectedItem = null;
        repaint();
    }
    
    /** Return the selected item.
    */
    public ResourceTreeNode getSelectedItem()
    {
        return selectedItem;
    }
    
    /** Set selected item. Allows one to put focus on a particular item .
    */
    public void setSelectedItem(ResourceTreeNode p)
    {
        // Repaints only when the focused item actually changes.
        if(p != selectedItem)
        {
            selectedItem = p;
            repaint();
        }
    }
    
    /** Not used by the item table panel.
    */
    public void onPathSelected(TreePath p)
    {
    }

    
    /** Returns this table as a component.
* @return - java.awt.Component
*/
    public java.awt.Component asComponent()
    {
        return this;
    }

	    
    private void tableSelectionChanged()
    {
    	Vector vct = getSelectedItems();
    	// An empty selection is not passed on, but the panel is still made the focus component.
    	if(vct.size() > 0)
			selectionHandler.setSelectedObjectList(vct);
    	
    	selectionHandler.addUserData(controller);
    }
    
	 

	 
	public void focusGained(FocusEvent e)
	{
		// On first focus the top-left cell is selected, if the grid has any cells.
		if(getSelectedCellCount() == 0)
		{
			// nothing selected yet: select the first cell
			if(getRowCount() > 0 && getColumnCount() > 0)
				getCellSelection().selectCell(0,0);
		}
		else
		{
			tableSelectionChanged();
		}
	}
	

	
	public void focusLost(FocusEvent e)
	{
	}
	

	/**
	 * These static accessors give the helper classes of this package access to the table's
	 * private members.
	 */
	static ItemTablePanel getController(ItemGridTable t)
	{
		return t.controller;
	}

	static AdminMgrPlugin getHandler(ItemGridTable t)
	{
		return t.selectionHandler;
	}

	static void fireSelectionChanged(ItemGridTable t)
	{
		t.tableSelectionChanged();
	}

	static void processMouse(ItemGridTable t, java.awt.event.MouseEvent e)
	{
		t.processMouseEvent(e);
	}
}
